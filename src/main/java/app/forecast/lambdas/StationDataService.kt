package app.forecast.lambdas

import t6.BackendServiceController
import retrofit.cron.DelegatingStateFlow
import retrofit.cron.LoadState
import de.weldaro.ixvilin.measurements.model.MeasurementStationModel
import de.weldaro.ixvilin.model.StationForecastModel
import de.weldaro.ixvilin.model.WarningsByDay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.map

/**
 * Source of one station's forecast and warnings. Each implementation wraps a single backend flow,
 * and refresh acts on that flow.
 */
interface StationDataService {

    /**
     * @param ortId id of the ort to load the warnings for, or null
     */
    fun getWarnings(ortId: String?): StateFlow<LoadState<WarningsByDay?>>

    /**
     * The forecast flow of the station.
     */
    fun getForecastFlow(): Flow<LoadState<StationForecastModel>>

    /**
     * Refreshes the data.
     */
    fun refresh()

    class ForecastHandler(
        private val backendServiceController: BackendServiceController,
        private val stationId: String
    ) : StationDataService {

        // Created once per handler, so every call to getForecastFlow maps this same backend flow.
        private val forecastFlow = backendServiceController.getStationForecast(stationId)

        override fun getWarnings(ortId: String?): StateFlow<LoadState<WarningsByDay?>> {
            // without an ort (or without warnings for it) the warnings of the station are used
            return ortId?.let { backendServiceController.getPointWarningsByDay(it) }
                ?: backendServiceController.getStationWarningsByDay(stationId)
        }

        // The identity map only exposes the flow as a plain Flow. Values pass through unchanged.
        override fun getForecastFlow(): Flow<LoadState<StationForecastModel>> = forecastFlow.map { it }

        override fun refresh() {
            forecastFlow.restartLoading()
        }
    }

    class MeasurementHandler(
        backendServiceController: BackendServiceController,
        stationId: String
    ) : StationDataService {

        private val measurementFlow = backendServiceController.getMeasurementStationDetails(stationId)

        /**
         * Each call builds a new flow that already holds a result with null data. Consumers
         * therefore never see a loading or error state for warnings here.
         */
        override fun getWarnings(ortId: String?): StateFlow<LoadState.Result<WarningsByDay?>> {
            // measurement stations provide no warnings, so an empty result is used
            return MutableStateFlow(LoadState.Result<WarningsByDay?>(null)).asStateFlow()
        }

        override fun getForecastFlow(): Flow<LoadState<StationForecastModel>> {
            return measurementFlow.map { value ->
                when (value) {
                    is LoadState.Result -> {
                        // This object is changed in place before it is emitted. Its forecastStart
                        // is set from measurementEnd, so later code sees the days starting where
                        // the measurements stop.
                        val measurementStationData = value.data.measurementData
                        /* the forecast start indicates the start of the forecast days, it is in
                         * this case the end of the measurements
                         */
                        measurementStationData.forecastStart = value.data.measurementEnd

                        LoadState.Result(measurementStationData)
                    }
                    is LoadState.Error -> LoadState.Error(value.exception, value.retry)
                    // Error and loading states are rebuilt for the forecast result type. An error
                    // keeps its exception and retry.
                    LoadState.Loading -> LoadState.Loading
                }
            }
        }

        override fun refresh() {
            measurementFlow.restartLoading()
        }
    }
}
