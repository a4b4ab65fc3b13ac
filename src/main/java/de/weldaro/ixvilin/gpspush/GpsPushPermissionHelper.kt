/*
 * Asks for the location permission that GPS push needs, then turns GPS push on or off from the
 * stored config. showGpsPushDialog picks fine or background location with request code 5 or 6 and
 * shows a dialog that cannot be cancelled; onPermissionDialogConfirm sends that request.
 * onGpsPermissionResult handles only those two codes: it refreshes LocationService, then enables
 * push or opens the app settings, and finally calls onUpdateGpsPushPermissionState. Implementers
 * supply the activity and keep the dialog in dialogForGpsPushPermissionHelper, so a dialog still
 * on screen is reused.
 */
package de.weldaro.ixvilin.gpspush

import android.Manifest
import android.annotation.SuppressLint
import android.content.DialogInterface
import android.content.pm.PackageManager
import android.os.Build
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentActivity
import de.weldaro.ixvilin.R
import de.weldaro.ixvilin.db.StorageManager
import de.weldaro.ixvilin.util.ContextUtils
import com.google.android.material.dialog.MaterialAlertDialogBuilder as AlertDialogBuilder
import app.location2.LocationService
import app.permission.LocationPermissionHelper as PermissionHelper

internal interface GpsPushPermissionHelper {

    val activityForGpsPushPermissionHelper: FragmentActivity

    var dialogForGpsPushPermissionHelper: AlertDialog?

    fun onUpdateGpsPushPermissionState()

    fun activateGpsPush(activity: FragmentActivity) {
        val storageManager = StorageManager.getInstance(activity)
        // Push is enabled only when the GPS push config has activated warnings, so a granted
        // permission alone does not turn it on; otherwise push is set to disabled.
        val gpsPushEnabled = storageManager.hasActivatedWarnings(storageManager.gpsPushConfig)

        GpsPushHandler.setPushEnabled(activity, gpsPushEnabled)
    }

    fun onGpsPermissionResult(
        gpsPushPermissionHelper: GpsPushPermissionHelper,
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray,
    ) {
        if (requestCode != REQUEST_CODE_ASK_PERMISSION_GPS_PUSH &&
            requestCode != REQUEST_CODE_ASK_PERMISSION_GPS_PUSH_BACKGROUND
        ) {
            return
        }

        val applicationContext = gpsPushPermissionHelper.activityForGpsPushPermissionHelper.applicationContext
        // Refreshed for every matching result, before any permission check below.
        LocationService.getInstance(applicationContext).refreshStates(applicationContext)

        // When this combined check passes, push is set from the config whatever grantResults
        // holds.
        if (!PermissionHelper.hasLocationPermission(
                gpsPushPermissionHelper.activityForGpsPushPermissionHelper,
                true
            )
        ) {
            // An empty grantResults, or a first entry that is not DENIED, leaves push untouched;
            // only the state update at the end runs.
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_DENIED) {
                // Each group is false only when the permission this request code asked for is
                // missing and permanently denied. For example, code 5 with foreground location
                // missing and permanently denied makes the first group false, so the settings
                // screen opens because the system will not prompt again.
                if ((PermissionHelper.hasForegroundPermission(gpsPushPermissionHelper.activityForGpsPushPermissionHelper) ||
                        !PermissionHelper.isLocationPermissionPermanentlyDenied(gpsPushPermissionHelper.activityForGpsPushPermissionHelper) ||
                        requestCode != REQUEST_CODE_ASK_PERMISSION_GPS_PUSH) &&
                    (PermissionHelper.hasBackgroundPermission(gpsPushPermissionHelper.activityForGpsPushPermissionHelper) ||
                        !PermissionHelper.isBackgroundLocationPermissionPermanentlyDenied(gpsPushPermissionHelper.activityForGpsPushPermissionHelper) ||
                        requestCode != REQUEST_CODE_ASK_PERMISSION_GPS_PUSH_BACKGROUND)
                ) {
                    activateGpsPush(gpsPushPermissionHelper.activityForGpsPushPermissionHelper)
                } else {
                    ContextUtils.openAppSettings(gpsPushPermissionHelper.activityForGpsPushPermissionHelper)
                }
            }
        } else {
            activateGpsPush(gpsPushPermissionHelper.activityForGpsPushPermissionHelper)
        }

        // Runs for both request codes whatever the outcome.
        onUpdateGpsPushPermissionState()
    }

    /**
     * InlinedApi is suppressed because ACCESS_BACKGROUND_LOCATION is used only when SDK_INT is at
     * least Q.
     */
    @SuppressLint("InlinedApi")
    fun showGpsPushDialog(
        gpsPushPermissionHelper: GpsPushPermissionHelper,
        usePushPermissionTexts: Boolean,
        onPositiveButtonClicked: Runnable,
        onNegativeButtonClicked: Runnable,
    ) {
        var dialog = gpsPushPermissionHelper.dialogForGpsPushPermissionHelper
        val activityForDialog = gpsPushPermissionHelper.activityForGpsPushPermissionHelper

        val shouldIncludeBackgroundPermission = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q

        val permissions: Array<String>
        @StringRes val message: Int
        val requestCode: Int
        // Background location is asked for only once foreground is held on Android 10 or newer;
        // otherwise fine location is requested with code 5. usePushPermissionTexts only picks
        // between the message strings.
        if (PermissionHelper.hasForegroundPermission(activityForDialog) && shouldIncludeBackgroundPermission) {
            permissions = arrayOf(Manifest.permission.ACCESS_BACKGROUND_LOCATION)
            message = if (usePushPermissionTexts) {
                R.string.request_permission_gps_tracing_info_push
            } else {
                R.string.request_permission_gps_tracing_info
            }
            requestCode = REQUEST_CODE_ASK_PERMISSION_GPS_PUSH_BACKGROUND
        } else {
            permissions = arrayOf(Manifest.permission.ACCESS_FINE_LOCATION)
            message = if (usePushPermissionTexts) {
                R.string.request_permission_gps_push_info_tracing
            } else {
                R.string.request_permission_gps_push_info
            }
            requestCode = REQUEST_CODE_ASK_PERMISSION_GPS_PUSH
        }

        val okClicked = PermissionDialogClickListener(activityForDialog, permissions, requestCode, onPositiveButtonClicked)

        // The dialog is built anew unless one is still showing, so it carries this call's message,
        // permissions and callbacks.
        if (dialog == null || !dialog.isShowing) {
            dialog = AlertDialogBuilder(activityForDialog)
                .setTitle(R.string.request_permission_gps_title)
                .setMessage(message)
                .setPositiveButton(R.string.request_permission_ok, okClicked)
                .setNegativeButton(R.string.request_permission_back, PermissionDialogCancelListener(onNegativeButtonClicked))
                .create()
            gpsPushPermissionHelper.dialogForGpsPushPermissionHelper = dialog
        }

        // With cancelling off, a back press or an outside tap cannot close the dialog, so one of
        // the two buttons must be chosen.
        dialog.setCancelable(false)
        dialog.show()
    }

    companion object {
        /**
         * These are the only codes onGpsPermissionResult reacts to: 5 for fine location, 6 for
         * background location.
         */
        const val REQUEST_CODE_ASK_PERMISSION_GPS_PUSH = 5
        const val REQUEST_CODE_ASK_PERMISSION_GPS_PUSH_BACKGROUND = 6

        @JvmStatic
        fun onPermissionDialogConfirm(
            activity: FragmentActivity,
            permissions: Array<String>,
            permissionRequestCode: Int,
            onPositiveButtonClicked: Runnable,
            dialogInterface: DialogInterface,
            @Suppress("UNUSED_PARAMETER") which: Int,
        ) {
            // requestPermissions returns at once, so onPositiveButtonClicked runs before the user
            // answers the system prompt; the answer comes later with permissionRequestCode.
            activity.requestPermissions(permissions, permissionRequestCode)
            onPositiveButtonClicked.run()
            dialogInterface.dismiss()
        }

        @JvmStatic
        fun onPermissionDialogCancel(onNegativeButtonClicked: Runnable, dialog: DialogInterface, @Suppress("UNUSED_PARAMETER") which: Int) {
            // Closes the dialog without requesting any permission.
            onNegativeButtonClicked.run()
            dialog.dismiss()
        }
    }
}
