/*
 * Hosts the long-term forecast widget configuration screen. After refreshing location states, it
 * fills the fragment container with the product intro if a purchase is still needed, and with the
 * configuration fragment otherwise.
 */
package de.weldaro.ixvilin.widgets.longtermforecast

import android.os.Bundle
import app.location2.LocationService
import de.weldaro.ixvilin.ProductIntroFragment
import de.weldaro.ixvilin.R
import de.weldaro.ixvilin.base.BaseActivity
import de.weldaro.ixvilin.util.BillingManager

class LongtermForecastWidgetConfigActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_longtermforecast_widget_config)
        LocationService.getInstance(this).refreshStates(this)
        // This runs only on first creation. After recreation, the fragment manager restores the
        // fragment already in the container, and replacing it again would discard that fragment's
        // state.
        if (savedInstanceState == null) {
            if (BillingManager.getInstance(this).needsPurchase()) {
                supportFragmentManager.beginTransaction()
                    .replace(R.id.fragment_container, ProductIntroFragment.newInstance())
                    .commit()
            } else {
                supportFragmentManager.beginTransaction()
                    .replace(R.id.fragment_container, LongtermForecastWidgetConfigFragment.newInstance())
                    .commit()
            }
        }
    }
}
