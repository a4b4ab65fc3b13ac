/*
 * Configuration screen for the current-weather widget. It refreshes the location service's states
 * first. Then, on a fresh start, it puts either a purchase intro or the config fragment into
 * fragment_container, depending on whether BillingManager reports that a purchase is needed.
 */
package de.weldaro.ixvilin.widgets.currentweather

import android.os.Bundle

import app.location2.LocationService

import de.weldaro.ixvilin.ProductIntroFragment
import de.weldaro.ixvilin.R
import de.weldaro.ixvilin.base.BaseActivity
import de.weldaro.ixvilin.util.BillingManager

class CurrentWeatherWidgetConfigActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_stations_widget_config)

        LocationService.getInstance(this).refreshStates(this)

        // The fragment is placed only on first creation, because after recreation the fragment
        // manager restores the existing one and a second replace would discard it.
        if (savedInstanceState == null) {
            if (BillingManager.getInstance(this).needsPurchase()) {
                supportFragmentManager.beginTransaction().replace(R.id.fragment_container, ProductIntroFragment.newInstance()).commit()
            } else {
                supportFragmentManager.beginTransaction().replace(R.id.fragment_container, CurrentWeatherConfigFragment.newInstance()).commit()
            }
        }
    }
}
