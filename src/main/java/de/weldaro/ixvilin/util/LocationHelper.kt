package de.weldaro.ixvilin.util

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationManager
import androidx.core.content.ContextCompat

/**
 * The device position the app may read without asking for a new fix.
 */
object LocationHelper {

    /** True when the fine or the coarse location permission is granted. */
    @JvmStatic
    fun hasLocationPermission(context: Context): Boolean =
        ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED ||
            ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED

    /**
     * The newest last known fix of all location providers; null without permission or when no
     * provider has one.
     */
    @JvmStatic
    @SuppressLint("MissingPermission")
    fun getLastLocation(context: Context): Location? {
        if (!hasLocationPermission(context)) {
            return null
        }
        val manager = context.getSystemService(Context.LOCATION_SERVICE) as? LocationManager ?: return null
        var newest: Location? = null
        for (provider in manager.getProviders(true)) {
            val location = try {
                manager.getLastKnownLocation(provider)
            } catch (e: SecurityException) {
                null
            } ?: continue
            if (newest == null || location.time > newest.time) {
                newest = location
            }
        }
        return newest
    }
}
