/*
 * Extension functions on LocationService that fetch a location and pass every result through
 * DebugLocationOverride.checkPermission before returning it. The flow-based getLocationDebug is
 * the base, and getCurrentLocationDebug waits for its first emission. The OrFavorite variants
 * catch a LoadException and fall back to a Location built from the first stored favorite. If no
 * favorites are stored, the original exception is rethrown.
 */
package app.extensions

import android.content.Context
import android.location.Location
import ch.ubique.geo.location.LocationAccuracy
import de.weldaro.ixvilin.db.StorageManager
import failure.LoadException
import app.location2.LocationService
import app.debug.DebugLocationOverride
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import java.util.concurrent.TimeUnit

suspend fun LocationService.getCurrentLocationDebug(
    locationAccuracy: LocationAccuracy,
    timeOutInMillis: Long = TimeUnit.SECONDS.toMillis(8),
): Location {
    // Suspends until the flow emits its first location; the timeout is handed to getLocation, so
    // what happens when no location arrives depends on that call.
    return getLocationDebug(locationAccuracy, timeOutInMillis).first()
}

suspend fun LocationService.getCurrentLocationDebugOrFavorite(
    locationAccuracy: LocationAccuracy,
    storageManager: StorageManager,
): Location {
    return try {
        // Passes a one-second timeout instead of the eight-second default.
        getCurrentLocationDebug(locationAccuracy, TimeUnit.SECONDS.toMillis(1))
    } catch (noLocationException: LoadException) {
        getFavoriteLocation(storageManager, noLocationException)
    }
}

/**
 * Provider name given to fallback locations, so a favorite-derived Location can be told apart from
 * a real fix by its provider.
 */
val LocationService.Companion.FAVORITE_LOCATION_PROVIDER: String
    get() = "favorite_location_provider"

/**
 * Takes the caught exception so it can be rethrown unchanged when there is nothing to fall back
 * on.
 */
private fun getFavoriteLocation(storageManager: StorageManager, noLocationException: LoadException): Location {
    val favorites = storageManager.favorites
    if (favorites.size <= 0) {
        throw noLocationException
    }

    val location = Location(LocationService.FAVORITE_LOCATION_PROVIDER)
    // Only the first favorite is used, and only latitude and longitude are set; every other
    // Location field keeps its default.
    location.latitude = favorites[0].ort.lat.toDouble()
    location.longitude = favorites[0].ort.lon.toDouble()
    return location
}

@Throws(LoadException::class)
suspend fun LocationService.getLastLocationDebug(context: Context): Location {
    return DebugLocationOverride.checkPermission(getLastLocation(context))
}

suspend fun LocationService.getLastLocationDebugOrFavorite(
    context: Context,
    storageManager: StorageManager,
): Location {
    return try {
        this@getLastLocationDebugOrFavorite.getLastLocationDebug(context)
    } catch (noLocationException: LoadException) {
        getFavoriteLocation(storageManager, noLocationException)
    }
}

suspend fun LocationService.getLocationDebug(
    locationAccuracy: LocationAccuracy,
    timeOutInMillis: Long = TimeUnit.SECONDS.toMillis(8),
): Flow<Location> {
    // The check runs on each location as the flow is collected, not once up front.
    return getLocation(locationAccuracy, timeOutInMillis).map { location ->
        DebugLocationOverride.checkPermission(location)
    }
}
