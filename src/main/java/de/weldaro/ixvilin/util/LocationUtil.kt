package de.weldaro.ixvilin.util

import android.annotation.SuppressLint
import android.content.Context
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Looper

/**
 * Listens for the device location while at least one callback is registered and hands each fix
 * to all of them. Without location permission nothing is requested.
 */
object LocationUtil {

    private const val MIN_TIME_MS = 10_000L
    private const val MIN_DISTANCE_M = 50f

    private val callbacks = LinkedHashSet<LocateMeLocationCallback>()
    private var locationManager: LocationManager? = null

    private val listener = LocationListener { location -> deliver(location) }

    private fun deliver(location: Location) {
        // A copy, so a callback may unregister itself while the fix is handed out.
        for (callback in ArrayList(callbacks)) {
            callback.onLocationUpdate(location)
        }
    }

    @JvmStatic
    fun hasLocationPermission(context: Context): Boolean = LocationHelper.hasLocationPermission(context)

    /** The newest fix the device already has, or null. */
    @JvmStatic
    fun getLastKnownLocation(context: Context): Location? = LocationHelper.getLastLocation(context)

    @JvmStatic
    fun getLocation(context: Context): Location? = LocationHelper.getLastLocation(context)

    @JvmStatic
    fun lastKnownLocation(context: Context): Location? = LocationHelper.getLastLocation(context)

    @JvmStatic
    fun startLocationUpdates(context: Context, callback: LocateMeLocationCallback) {
        registerCallback(callback, context)
    }

    @JvmStatic
    fun stopLocationUpdates(context: Context, callback: LocateMeLocationCallback) {
        unregisterCallback(callback, context)
    }

    /** Adds the callback; the first one starts the location requests. */
    @JvmStatic
    @SuppressLint("MissingPermission")
    fun registerCallback(callback: LocateMeLocationCallback?, context: Context?) {
        if (callback == null || context == null) {
            return
        }
        callbacks.add(callback)
        if (locationManager != null || !hasLocationPermission(context)) {
            return
        }
        val manager = context.applicationContext.getSystemService(Context.LOCATION_SERVICE) as? LocationManager ?: return
        var requested = false
        for (provider in manager.getProviders(true)) {
            try {
                manager.requestLocationUpdates(provider, MIN_TIME_MS, MIN_DISTANCE_M, listener, Looper.getMainLooper())
                requested = true
            } catch (e: SecurityException) {
                // permission withdrawn meanwhile: this provider stays off
            } catch (e: IllegalArgumentException) {
                // provider gone meanwhile
            }
        }
        if (requested) {
            locationManager = manager
        }
    }

    /** Removes the callback; with the last one gone the location requests stop. */
    @JvmStatic
    fun unregisterCallback(callback: LocateMeLocationCallback?, context: Context?) {
        callbacks.remove(callback)
        if (callbacks.isEmpty()) {
            locationManager?.removeUpdates(listener)
            locationManager = null
        }
    }
}
