/*
 * Configuration screen for a product widget that shows ProductWidgetConfigFragment and acts as its
 * GpsPushPermissionHelper, passing most helper calls to the interface's default bodies. On
 * creation it refreshes LocationService states. Permission results go from
 * onRequestPermissionsResult into onGpsPermissionResult. State changes reach the fragment, found
 * by its class-name tag.
 */
package de.weldaro.ixvilin.widgets.product

import android.annotation.SuppressLint
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentActivity
import de.weldaro.ixvilin.R
import de.weldaro.ixvilin.base.BaseActivity
import de.weldaro.ixvilin.gpspush.GpsPushPermissionHelper
import app.location2.LocationService

internal class ProductWidgetConfigActivity : BaseActivity(), GpsPushPermissionHelper {
    /**
     * Backing store for dialogForGpsPushPermissionHelper, so the helper can keep and later read
     * the dialog it shows.
     */
    private var dialog: AlertDialog? = null

    override val activityForGpsPushPermissionHelper: FragmentActivity get() = this

    override var dialogForGpsPushPermissionHelper: AlertDialog?
        get() = dialog
        set(dialog) { this.dialog = dialog }

    override fun activateGpsPush(activity: FragmentActivity) = super<GpsPushPermissionHelper>.activateGpsPush(activity)

    @SuppressLint("InlinedApi")
    override fun showGpsPushDialog(
        helper: GpsPushPermissionHelper,
        isShowSettings: Boolean,
        onPositive: Runnable,
        onNegative: Runnable
    ) = super<GpsPushPermissionHelper>.showGpsPushDialog(helper, isShowSettings, onPositive, onNegative)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_product_widget_config)
        LocationService.getInstance(this).refreshStates(this)

        // Added only on first creation; after recreation the fragment manager restores the
        // existing fragment, and replacing it would discard that instance.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(R.id.container, ProductWidgetConfigFragment.newInstance(), ProductWidgetConfigFragment.getClassName())
                .commit()
        }
    }

    override fun onUpdateGpsPushPermissionState() {
        // Uses the same tag as the replace in onCreate; with no such fragment attached the cast
        // yields null and nothing is rechecked.
        val fragment = supportFragmentManager.findFragmentByTag(ProductWidgetConfigFragment.getClassName()) as ProductWidgetConfigFragment?
        fragment?.recheckGpsPermission()
    }

    override fun onGpsPermissionResult(
        helper: GpsPushPermissionHelper,
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) = super<GpsPushPermissionHelper>.onGpsPermissionResult(helper, requestCode, permissions, grantResults)
    
    @Suppress("OVERRIDE_DEPRECATION")
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Forwards every result to the helper after the base handling, whatever its request code.
        onGpsPermissionResult(this, requestCode, permissions, grantResults)
    }
}
