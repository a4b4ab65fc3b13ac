/*
 * Shows WarningWidgetConfigFragment in a single-container layout, calling refreshStates on
 * LocationService before the fragment is added.
 */
package de.weldaro.ixvilin.widgets.warning

import android.os.Bundle
import app.location2.LocationService
import de.weldaro.ixvilin.R
import de.weldaro.ixvilin.base.BaseActivity
import ixvilin.widgetconfig.WarningWidgetConfigFragment

class WarningWidgetConfigActivity : BaseActivity() {

    override fun getFragmentContainerId() = R.id.simple_container

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_simplecontainer)

        LocationService.getInstance(this).refreshStates(this)

        // Only on first creation; after recreation the fragment manager restores the existing
        // fragment, and replacing it would discard its state.
        if(savedInstanceState == null) {
            supportFragmentManager
                    .beginTransaction()
                    .replace(R.id.simple_container, WarningWidgetConfigFragment())
                    .commit()
        }
    }
}
