/*
 * Callback for location sources. By default a listener asks for high accuracy every 15 seconds,
 * and sources use the minimum value across their listeners.
 */
package app.location

import android.location.Location
import com.google.android.gms.location.LocationRequest

interface LocationUpdateListener {
    fun onLocationUpdate(newLocation: Location)
    fun getPriority(): Int = LocationRequest.PRIORITY_HIGH_ACCURACY
    fun getIntervalMillis(): Long = 15_000

    companion object
}
