/*
 * Shares GPS updates from the platform LocationManager through one LocationListener that caches
 * each fix and passes it to every listener. Each add, and each removal that leaves listeners,
 * cancels and re-registers updates using the shortest interval any listener asks for. Listener
 * priorities are not used here. The last removal cancels updates, and a new listener first
 * receives the cached fix.
 */
package app.location

import android.annotation.SuppressLint
import android.content.Context
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import c3.SingletonHolder

/**
 * Singleton broadcastor of location updates. Based on state of requested locations from
 * [LocationUpdateListener]s, this class issues updates to all those listeners.
 */
@SuppressLint("MissingPermission")
class PlatformLocationSource private constructor(context: Context) : LocationSource {

    companion object : SingletonHolder<PlatformLocationSource, Context>(::PlatformLocationSource)

    private val locationManager: LocationManager =
        context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
    private val listeners: MutableSet<LocationUpdateListener> = mutableSetOf()
    private var lastLocation: Location? = null

    private val locationListener: LocationListener =
        object : LocationListenerAdapter() {
            override fun onLocationChanged(location: Location) = setLocation(location)
        }

    init {
        // initialize location value so it's available without waiting
        val last: Location? = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER)
        if (last != null) {
            setLocation(last)
        }
    }

    private fun setLocation(location: Location?) {
        lastLocation = location
        if (location != null) {
            listeners.forEach { it.onLocationUpdate(location) }
        }
    }

    private fun requestUpdates() {
        // Drops the old registration so that only one, with the new interval, stays active.
        locationManager.removeUpdates(locationListener)
        // Callers only reach this with listeners present, so the set is non-empty. For example,
        // 15000 and 3000 ms give 3000.
        val interval = listeners.minOf { it.getIntervalMillis() }
        // A minimum distance of 0 means updates are not held back by distance moved.
        locationManager.requestLocationUpdates(
            LocationManager.GPS_PROVIDER,
            interval,
            0f,
            locationListener
        )
    }

    override fun addListener(locationUpdateListener: LocationUpdateListener) {
        listeners.add(locationUpdateListener)
        lastLocation?.let { locationUpdateListener.onLocationUpdate(it) }
        requestUpdates()
    }

    override fun removeListener(locationUpdateListener: LocationUpdateListener) {
        listeners.remove(locationUpdateListener)
        if (listeners.isEmpty()) {
            locationManager.removeUpdates(locationListener)
        } else {
            requestUpdates()
        }
    }
}
