package app.permission

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.location.LocationManager
import android.os.Build
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.location.LocationManagerCompat
import ch.ubique.geo.location.LocationAccuracy

/**
 * Location permission state: foreground location (fine or coarse), background location (a
 * separate permission from Android 10 on; before that it comes with the foreground one), whether
 * the system will still ask for them, and whether location is switched on.
 */
object LocationPermissionHelper {

    /** The accuracy the app's own-place features (homescreen, map locate button) ask for. */
    @JvmStatic
    fun requiredAccuracy(): LocationAccuracy = LocationAccuracy.NORMAL

    /** Fine or coarse location is granted. */
    fun hasForegroundPermission(context: Context): Boolean =
        isGranted(context, Manifest.permission.ACCESS_FINE_LOCATION) ||
            isGranted(context, Manifest.permission.ACCESS_COARSE_LOCATION)

    /** Background location is granted; below Android 10 the foreground permission covers it. */
    fun hasBackgroundPermission(context: Context): Boolean =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            isGranted(context, Manifest.permission.ACCESS_BACKGROUND_LOCATION)
        } else {
            hasForegroundPermission(context)
        }

    /**
     * Foreground location is granted and, when [includeBackground] is set, background location
     * too.
     */
    @JvmOverloads
    fun hasLocationPermission(context: Context, includeBackground: Boolean = false): Boolean =
        hasForegroundPermission(context) && (!includeBackground || hasBackgroundPermission(context))

    @JvmOverloads
    fun hasPermission(context: Context, includeBackground: Boolean = false): Boolean =
        hasLocationPermission(context, includeBackground)

    fun isGranted(context: Context): Boolean = hasLocationPermission(context)

    fun hasBackgroundLocationPermission(context: Context): Boolean =
        hasLocationPermission(context, true)

    /**
     * Foreground location is missing and the system will no longer show its request dialog. Only
     * meaningful right after a denied request: before the first request the system gives no
     * rationale either.
     */
    fun isLocationPermissionPermanentlyDenied(activity: Activity): Boolean =
        !hasForegroundPermission(activity) &&
            !ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.ACCESS_FINE_LOCATION)

    fun isPermanentlyDenied(activity: Activity): Boolean = isLocationPermissionPermanentlyDenied(activity)

    /** As [isLocationPermissionPermanentlyDenied], for background location (Android 10 and later). */
    fun isBackgroundLocationPermissionPermanentlyDenied(activity: Activity): Boolean =
        Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q &&
            !hasBackgroundPermission(activity) &&
            !ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.ACCESS_BACKGROUND_LOCATION)

    /** Location is switched on in the system settings. */
    fun isLocationEnabled(context: Context): Boolean {
        val locationManager = context.getSystemService(Context.LOCATION_SERVICE) as? LocationManager ?: return false
        return LocationManagerCompat.isLocationEnabled(locationManager)
    }

    private fun isGranted(context: Context, permission: String): Boolean =
        ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED
}
