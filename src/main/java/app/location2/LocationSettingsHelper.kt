/*
 * Checks whether device location settings suit a location request of a given accuracy and asks the
 * user to change them if not. The request is passed to the Play services settings client, and a
 * resolvable failure opens the system dialog on the activity; success and other failures do
 * nothing.
 */
package app.location2

import android.app.Activity
import android.content.Context
import android.content.IntentSender
import ch.ubique.geo.location.LocationAccuracy
import com.google.android.gms.common.api.ResolvableApiException
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.LocationSettingsRequest
import com.google.android.gms.location.LocationSettingsResponse
import com.google.android.gms.tasks.Task

/**
 * Helper to check and ensure location settings are appropriate for location updates.
 */
object LocationSettingsHelper {

    private fun checkLocationSettings(context: Context, accuracy: LocationAccuracy): Task<LocationSettingsResponse> {
        val locationSettingsRequest = LocationSettingsRequest.Builder()
            .addLocationRequest(LocationService.createRequest(accuracy))
            .build()
        val settingsClient = LocationServices.getSettingsClient(context)
        return settingsClient.checkLocationSettings(locationSettingsRequest)
    }

    fun ensureLocationSettings(activity: Activity, accuracy: LocationAccuracy = LocationAccuracy.HIGH) {
        // Only failures are handled, and the check runs asynchronously, so this returns before the
        // outcome is known.
        checkLocationSettings(activity, accuracy).addOnFailureListener {
            reportResolutionError(activity, it)
        }
    }

    private fun reportResolutionError(activity: Activity, exception: Exception) {
        if (exception is ResolvableApiException) {
            try {
                // The activity gets this code back in its result callback once the dialog closes.
                val requestCode = 35
                exception.startResolutionForResult(activity, requestCode)
            } catch (_: IntentSender.SendIntentException) {
            }
        }
    }

}
