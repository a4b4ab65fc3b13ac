/*
 * Loads current readings for the first favorite weather station and delivers them as homescreen
 * data. startLoading reads the favorites, builds a cached JSON request for that station's id and
 * schedules it. Its fetch override calls scheduleLoad before the network request. Responses go
 * through the companion's onStationLoaded to handleResponse, which delivers only when the response
 * holds an entry for the station. With no favorite station, null is delivered with timestamp 0.
 */
package app.loader2

import android.content.Context
import app.loader.ImageTask
import app.loader.LoadResult
import http.HttpRequest
import app.result.ApiConfig
import app.result.CacheHeaderJsonRequest
import app.result.WeatherRequestScheduler
import de.weldaro.ixvilin.db.MetadataManager
import de.weldaro.ixvilin.db.StorageManager
import de.weldaro.ixvilin.measurements.model.MeasurementStationHomescreenData
import de.weldaro.ixvilin.measurements.model.MeasurementStationOverviewResponse
import de.weldaro.ixvilin.shared.map.WeatherStation
import java.io.IOException

class MeasurementStationLoader(
    context: Context,
    private val storageManager: StorageManager,
    private val errorCallback: ImageTask.ErrorListener
) : AbstractCachedLoader<MeasurementStationHomescreenData>() {

    private val metadata: MetadataManager
    private var request: CacheHeaderJsonRequest<MeasurementStationOverviewResponse>? = null
    private var station: WeatherStation? = null

    /**
     * Cancel first, so the old request is unscheduled before the favorite station is read again.
     */
    fun refresh() {
        cancelLoading()
        startLoading()
    }

    override fun startLoading() {
        val stations = storageManager.getWeatherStationFavorites(metadata.db)
        val station = stations.firstOrNull()
        this.station = station
        if (station != null) {
            val httpRequest = HttpRequest(ApiConfig.measurementStationUrl() + station.stationId)

            val request = object : CacheHeaderJsonRequest<MeasurementStationOverviewResponse>(httpRequest, MeasurementStationOverviewResponse::class.java) {
                @Throws(IOException::class)
                override fun fetch(): MeasurementStationOverviewResponse {
                    // Only the network path calls scheduleLoad; super.fetch() then performs the
                    // request.
                    scheduleLoad()
                    return super.fetch()
                }
            }

            this.request = request
            WeatherRequestScheduler.schedule2(request, { response, loadResult ->
                onStationLoaded(this, station, response, loadResult)
            }, LoadErrorListener(this))
        } else {
            // The explicit type picks the loader's result type for the null, which tells listeners
            // there is no station to show.
            deliverResult(null as MeasurementStationHomescreenData?, 0L)
        }
    }

    override fun cancelLoading() {
        request?.let {
            WeatherRequestScheduler.unschedule(it)
            // Clearing the field makes handleResponse ignore a response that arrives after
            // cancellation.
            request = null
        }
    }

    private fun handleResponse(station: WeatherStation, response: MeasurementStationOverviewResponse?, result: LoadResult<*>?) {
        // If request is null because of a cancel, the response is dropped without delivering.
        val r = request
        if (r != null && response != null) {
            val data = response.data
            if (data != null) {
                // The response data is keyed by station id; a missing entry delivers nothing and
                // reports no error.
                val entry = data[station.stationId]
                if (entry != null) {
                    deliverResult(
                        MeasurementStationHomescreenData(
                            station.name,
                            entry.temperature,
                            entry.precipitation,
                            entry.time
                        ),
                        r.file.lastModified()
                    )
                }
            }
        }
    }

    private fun reportError(error: Exception) {
        errorCallback.onError(error)
    }

    companion object {
        @JvmStatic
        fun onStationLoaded(loader: MeasurementStationLoader, station: WeatherStation, response: MeasurementStationOverviewResponse?, result: LoadResult<*>?) =
            loader.handleResponse(station, response, result)

        @JvmStatic
        fun onError(loader: MeasurementStationLoader, error: Exception) = loader.reportError(error)
    }

    init {
        this.metadata = MetadataManager.getInstance(context)
    }
}
