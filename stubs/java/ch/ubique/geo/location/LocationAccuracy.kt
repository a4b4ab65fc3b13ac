/*
 * Stand-in for ch.ubique.geo.location.LocationAccuracy from the maker's location library, which
 * no registry serves. Written from its callers (app/location2/LocationService.kt,
 * LocationSettingsHelper.kt, app/extensions/LocationServiceExtensions.kt): the two accuracy levels
 * and the values LocationService reads to build its LocationRequest and to judge a fix.
 */
package ch.ubique.geo.location

import com.google.android.gms.location.Priority
import java.util.concurrent.TimeUnit

enum class LocationAccuracy(
    /** A fix counts as good only when its Location.accuracy is below this. */
    val accuracyInMeters: Float,
    /** A fix older than this (ms) is stale (LocationState.OLD). */
    val ageThreshold: Long,
    /** Interval (ms) of the location updates requested for this accuracy. */
    val updateInterval: Long,
    /** Play services priority of the LocationRequest (com.google.android.gms.location.Priority). */
    val updatePriority: Int,
) {
    /** GPS-grade fixes, e.g. the map's locate button or a report's position. */
    HIGH(
        accuracyInMeters = 100f,
        ageThreshold = TimeUnit.MINUTES.toMillis(2),
        updateInterval = TimeUnit.SECONDS.toMillis(5),
        updatePriority = Priority.PRIORITY_HIGH_ACCURACY,
    ),

    /** City-block fixes (Wi-Fi and cell), enough for forecasts and warnings of the current place. */
    NORMAL(
        accuracyInMeters = 2000f,
        ageThreshold = TimeUnit.MINUTES.toMillis(15),
        updateInterval = TimeUnit.SECONDS.toMillis(30),
        updatePriority = Priority.PRIORITY_BALANCED_POWER_ACCURACY,
    ),
}
