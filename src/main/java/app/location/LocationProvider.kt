/*
 * Shares one stream of fused location updates among many listeners by merging their wishes into a
 * single request. Adding or removing a listener re-derives that request from the lowest priority
 * value and shortest interval across listeners. The client callback caches each fix and passes it
 * to every listener. The first registration starts updates and the last removal stops them.
 */
package app.location

import android.annotation.SuppressLint
import android.content.Context
import android.location.Location
import android.os.Looper
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices
import c3.SingletonHolder

/**
 * Singleton broadcastor of location updates. Based on state of requested locations from
 * [LocationUpdateListener]s, this class issues updates to all those listeners.
 */
@SuppressLint("MissingPermission")
class LocationProvider private constructor(context: Context) : LocationSource {

    companion object : SingletonHolder<LocationProvider, Context>(::LocationProvider)

    private val fusedClient: FusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(context)
    private var location: Location? = null

    private val listeners: MutableSet<LocationUpdateListener> = mutableSetOf()

    private val locationCallback: LocationCallback =
        object : LocationCallback() {
            override fun onLocationResult(locationResult: LocationResult) {
                setLocation(locationResult.lastLocation)
            }
        }

    private val locationRequest: LocationRequest =
        LocationRequest.create().apply {
            setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY)
            setInterval(5000)
            setFastestInterval(500)
        }

    init {
        // initialize location value so it's available without waiting
        try {
            // Failures are ignored and a null last location is skipped, so the cache stays empty
            // until the first callback.
            fusedClient.lastLocation.addOnSuccessListener { if (it != null) setLocation(it) }
        } catch (ignore: Exception) {
        }
    }

    override fun addListener(locationUpdateListener: LocationUpdateListener) {
        // Captured before adding, so it is true only for the first listener, which must start
        // updates.
        val needsUpdate = listeners.isEmpty()
        listeners.add(locationUpdateListener)
        // A new listener gets the cached fix at once instead of waiting for the next callback.
        location?.let { locationUpdateListener.onLocationUpdate(it) }
        updateLocationRequest(isFirstListener = needsUpdate)
    }

    override fun removeListener(locationUpdateListener: LocationUpdateListener) {
        listeners.remove(locationUpdateListener)
        if (listeners.isEmpty()) {
            fusedClient.removeLocationUpdates(locationCallback)
        } else {
            updateLocationRequest(isFirstListener = false)
        }
    }

    private fun setLocation(location: Location?) {
        this.location = location
        if (location != null) {
            listeners.forEach { it.onLocationUpdate(location) }
        }
    }

    private fun updateLocationRequest(isFirstListener: Boolean) {
        // Only reached with at least one listener, so minOf never sees an empty set. For example,
        // listeners asking for 15000 and 2000 ms give 2000.
        val highestPriority = listeners.minOf { it.getPriority() }
        val lowestInterval = listeners.minOf { it.getIntervalMillis() }

        // Changing the request needs a remove followed by a new request. For example, the first
        // default listener keeps the priority, but its 15000 ms differs from the initial 5000, so
        // it takes this path.
        val shouldUpdateRequest =
            highestPriority != Int.MAX_VALUE &&
                lowestInterval != Long.MAX_VALUE &&
                (locationRequest.priority != highestPriority || locationRequest.interval != lowestInterval)

        if (shouldUpdateRequest) {
            locationRequest.apply {
                setPriority(highestPriority)
                setInterval(lowestInterval)
            }
        }

        if (listeners.isNotEmpty()) {
            if (shouldUpdateRequest) {
                fusedClient
                    .removeLocationUpdates(locationCallback)
                    .addOnCompleteListener {
                        // All listeners may be gone by the time removal completes, so this checks
                        // again before requesting.
                        if (listeners.isNotEmpty()) fusedClient.requestLocationUpdates(locationRequest, locationCallback, Looper.getMainLooper())
                    }
            } else if (isFirstListener) {
                // The request already matches but nothing is running yet, so updates start here.
                fusedClient.requestLocationUpdates(locationRequest, locationCallback, Looper.getMainLooper())
            }
        }
    }
}
