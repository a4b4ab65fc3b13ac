/*
 * Shows the widget configuration screen as a single fragment in R.id.container, after refreshing
 * location states. It puts a product intro fragment there instead while a purchase is still
 * needed.
 */
package de.weldaro.ixvilin.widgets.valdatro

import android.os.Bundle
import app.location2.LocationService
import de.weldaro.ixvilin.ProductIntroFragment
import de.weldaro.ixvilin.R
import de.weldaro.ixvilin.base.BaseActivity
import de.weldaro.ixvilin.util.BillingManager

class ValdaTroWidgetConfigActivity : BaseActivity() {

    override fun getFragmentContainerId() = R.id.container

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_onlyfragment)

        LocationService.getInstance(this).refreshStates(this)

        // Fragments are only added on first creation. After recreation, the fragment manager
        // restores the fragment already in the container, so replacing it again would throw away
        // its state.
        if (savedInstanceState == null) {
            if (BillingManager.getInstance(this).needsPurchase()) {
                supportFragmentManager.beginTransaction()
                    .replace(R.id.container, ProductIntroFragment.newInstance())
                    .commit()
            } else {
                supportFragmentManager.beginTransaction()
                    .replace(R.id.container, ValdaTroWidgetFragment.newInstance())
                    .commit()
            }
        }
    }

}
