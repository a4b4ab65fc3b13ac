/*
 * Turns a stream of device locations into a region code plus an optional GPS-based favorite, and
 * delivers the pair through the cached-loader base class. startLoading creates a one-thread
 * executor and launches a coroutine that collects locations. Each location replaces any
 * still-pending resolve task on that executor. resolveLocation does the database lookups off the
 * main thread and posts the result back through handler. cancelLoading shuts the executor down and
 * cancels the collecting coroutine.
 */
package app.loader2

import android.content.Context
import android.location.Location
import android.util.Log
import scopes.AppScope
import app.extensions.getLocationDebug
import app.loader.ImageTask
import app.permission.LocationPermissionHelper
import app.location2.LocationService
import de.weldaro.ixvilin.db.MetadataManager
import de.weldaro.ixvilin.db.StorageManager
import de.weldaro.ixvilin.gpspush.GpsPushHandler
import de.weldaro.ixvilin.shared.general.Favorite
import de.weldaro.ixvilin.shared.map.MetadataDatabase
import failure.LoadException
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.Future
import java.util.concurrent.RejectedExecutionException

class LocationLoader(
    private val context: Context, 
    private val errorCallback: ImageTask.ErrorListener
) : AbstractCachedLoader<LocationLoader.LocationResult2>() {

    private val metadataDatabase: MetadataDatabase
    private var locationTask: Future<*>? = null
    private var executor: ExecutorService? = null
    private val positionProvider: LocationService
    private val storageManager: StorageManager
    private var lastLocationTime: Long? = null
    private var job: Job? = null

    override fun startLoading() {
        if (executor == null) {
            // One thread means resolve tasks run one at a time, in the order they were submitted;
            // the pool is reused across restarts until cancelLoading clears it.
            executor = Executors.newFixedThreadPool(1)
        }
        scheduleLoad()
        job = AppScope.get().launch {
            try {
                positionProvider.getLocationDebug(LocationPermissionHelper.requiredAccuracy()).collect { location ->
                    lastLocationTime = System.currentTimeMillis()
                    submitLocation(location)
                }
            } catch (e: LoadException) {
                // Report the failure unless a location was received within the last 10 minutes
                if (lastLocationTime == null || System.currentTimeMillis() - lastLocationTime!! > 600000) {
                    // Listeners are told the load was canceled before the error callback runs,
                    // both on the handler thread; for example, a fix received 300000 ms earlier
                    // keeps the failure silent.
                    handler.post {
                        notifyListenersCanceled()
                        errorCallback.onError(LoadException(null))
                    }
                }
            }
        }
    }

    override fun cancelLoading() {
        // shutdownNow interrupts a running resolve, and the null makes later submitLocation calls
        // no-ops until startLoading creates a fresh pool.
        executor?.shutdownNow()
        executor = null
        job?.cancel()
    }

    private fun submitLocation(location: Location) {
        executor?.let { exec ->
            locationTask?.cancel(false)
            try {
                locationTask = exec.submit(Runnable { resolveLocation(location) })
            } catch (e: RejectedExecutionException) {
                Log.e("LocationLoader", "RejectedExecutionException", e)
            }
        }
    }

    private fun resolveLocation(location: Location) {
        // The region code comes from the device position, then from the first favorite's
        // coordinates, and finally falls back to the literal "dwog".
        var bundeslandCode = metadataDatabase.getBundesland(location.latitude, location.longitude)
        if (bundeslandCode == null) {
            val favorites = StorageManager.getInstance(context).favorites
            if (!favorites.isEmpty()) {
                val firstFavLoc = favorites[0].ort
                bundeslandCode = metadataDatabase.getBundesland(firstFavLoc.lat.toDouble(), firstFavLoc.lon.toDouble())
            }
            if (bundeslandCode == null) {
                bundeslandCode = "dwog"
            }
        }
        var favorite: Favorite? = null
        val nearestOrt = GpsPushHandler.getNearestOrtForStandortWarnung(context, location)
        if (nearestOrt != null) {
            // The altitude-aware station lookup is used only when the fix carries an altitude.
            val station = if (location.hasAltitude()) {
                metadataDatabase.getRecommendedWeatherStationForLocationWithAlt(
                    location.altitude.toFloat(),
                    location.latitude.toFloat(),
                    location.longitude.toFloat(),
                    false
                )
            } else {
                metadataDatabase.getRecommendedWeatherStationForLocation(
                    location.latitude.toFloat(),
                    location.longitude.toFloat(),
                    false
                )
            }
            if (station != null) {
                // A favorite is built only when both a nearest ort and a station were found;
                // otherwise the result carries a null favorite.
                favorite = Favorite(
                    -1,
                    nearestOrt,
                    station.stationId,
                    station.name,
                    storageManager.gpsWantsPollen,
                    storageManager.gpsPushEnabled
                )
            }
        }
        val result = LocationResult2(bundeslandCode, favorite)
        // The resolve runs on the executor thread, so delivery is handed back to handler.
        handler.post { publishResult(result) }
    }

    private fun publishResult(result: LocationResult2) {
        // The delivery timestamp is the current time, because the result has no cache file.
        deliverResult(result, System.currentTimeMillis())
    }

    class LocationResult2(@JvmField val bundeslandCode: String, @JvmField val favorite: Favorite?)

    init {
        this.metadataDatabase = MetadataManager.getInstance(context).db
        this.positionProvider = LocationService.getInstance(context)
        this.storageManager = StorageManager.getInstance(context)
    }
}
