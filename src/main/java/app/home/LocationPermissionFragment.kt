/*
 * Shows a switch that mirrors whether fine location permission is granted, and lets the user
 * change it. Turning the switch on asks the system for the permission. Turning it off opens this
 * app's page in the system settings. Once a permission answer arrives, the shared LocationService
 * is told to refresh its states. Every resume re-reads the permission, so the switch matches
 * whatever the user did elsewhere.
 */
package app.home

import android.Manifest
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import androidx.fragment.app.Fragment
import com.google.android.material.switchmaterial.SwitchMaterial
import app.location2.LocationService
import app.permission.LocationPermissionHelper
import de.weldaro.ixvilin.R
import de.weldaro.ixvilin.base.BaseFragment
import de.weldaro.ixvilin.base.FadeTransitionMarker
import de.weldaro.ixvilin.util.InfoTexteUtil
import de.weldaro.ixvilin.views.ToolbarView

class LocationPermissionFragment : BaseFragment(), FadeTransitionMarker {
    /**
     * This is lazy because obtainViewModel calls requireContext, which throws until the fragment
     * is attached, so the service is fetched on first use.
     */
    private val viewModelLazy = lazy { obtainViewModel(this) }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_location_permission, container, false)

        view.findViewById<ToolbarView>(R.id.toolbar).run {
            setupToolbar(this)
            setTitle(R.string.locationBasedPermission)
            setInfoText(InfoTexteUtil.getInfoText(InfoTexteUtil.InfoTextName.BERECHTIGUNEN, getContext()), false)
        }

        return view
    }

    private fun onPermissionSwitchChanged(button: CompoundButton, isChecked: Boolean) {
        if (isChecked) {
            requestPermissions(arrayOf(Manifest.permission.ACCESS_FINE_LOCATION), REQUEST_LOCATION_PERMISSION)
        } else {
            val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
            // The package scheme with this app's package name makes the settings intent open this
            // app's details page.
            val uri = Uri.fromParts("package", requireActivity().packageName, null)
            intent.data = uri
            startActivity(intent)
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        when (requestCode) {
            // The grant arrays are not read: the refresh runs whatever the user answered, and only
            // for this request code.
            REQUEST_LOCATION_PERMISSION -> {
                getViewModel().refreshStates(requireContext())
            }
        }
    }

    private fun getViewModel(): LocationService = viewModelLazy.value

    override fun onResume() {
        super.onResume()
        // Re-syncing here also covers coming back from the settings page opened by switching off.
        updateSwitch()
    }

    fun updateSwitch() {
        requireView().findViewById<SwitchMaterial>(R.id.locationSwitch).run {
            // Detaching the listener first keeps the programmatic isChecked below from firing
            // onPermissionSwitchChanged, which would request the permission or open settings
            // again.
            setOnCheckedChangeListener(null)
            isChecked = LocationPermissionHelper.hasPermission(requireContext(), false)
            setOnCheckedChangeListener { compoundButton, b -> onPermissionSwitchChanged(compoundButton, b) }
        }
    }

    companion object {
        private const val REQUEST_LOCATION_PERMISSION = 3

        @JvmField
        val TAG: String = LocationPermissionFragment::class.java.canonicalName!!

        @JvmStatic
        fun newInstance() = LocationPermissionFragment()
        private fun obtainViewModel(fragment: Fragment): LocationService {
            val context = fragment.requireContext()
            return LocationService.getInstance(context)
        }
    }
}
