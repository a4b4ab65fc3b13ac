/*
 * Turns a station's forecast and warnings into one state value and keeps a scroll position beside
 * it. The factory picks a MeasurementHandler or ForecastHandler as the StationDataService. The
 * view model takes that service's forecast flow and its warnings flow for ortId once, at
 * construction. It combines them, debounces by 300 ms and holds the latest StationWeatherState in
 * viewState while it is collected. Load errors are also sent out through loadingError, and refresh
 * only delegates to the service.
 */
package app.forecast.lambdas

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import t6.BackendServiceController
import retrofit.cron.LoadState
import de.weldaro.ixvilin.base.ViewModelFactory
import de.weldaro.ixvilin.controller.forecast.MosmixForecastDayWrapper
import de.weldaro.ixvilin.model.ScrollPosition
import de.weldaro.ixvilin.model.StationForecastModel
import de.weldaro.ixvilin.model.WarningsByDay
import de.weldaro.ixvilin.shared.map.MetadataDatabase
import de.weldaro.ixvilin.util.EventEmitter
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import java.util.Locale

class StationWeatherViewModel(
    private val serviceHandler: StationDataService,
    private val isInGermany: Boolean?,
    private val ortId: String?,
    private val language: String,
    private val db: MetadataDatabase
) : ViewModel() {
    /**
     * Each combination that contains an Error is passed here in addition to setting
     * hasLoadingError in the state.
     */
    private val loadingErrors = EventEmitter<Throwable>()
    val loadingError = loadingErrors.events

    /**
     * Both flows are fetched once, so every collection of viewState reads the same service flows.
     */
    private val forecastFlow = serviceHandler.getForecastFlow()
    private val warningsFlow = serviceHandler.getWarnings(ortId)
    private val locale = Locale(language)

    /**
     * The center flow, combining the flows of the forecast and the warnings and
     * transforming them to one stateFlow.
     */
    val viewState: StateFlow<StationWeatherState> =
        forecastFlow.combine(
            warningsFlow
        ) { loadedForecast, loadedWarnings ->

            val isAnyInLoadingState = listOf(loadedForecast, loadedWarnings).any {
                // Loading and Error both count here. For example, a forecast Result with warnings
                // still Loading gives true.
                it !is LoadState.Result<*>
            }

            when {
                isAnyInLoadingState -> {
                    val error = listOf(loadedForecast, loadedWarnings)
                        .filterIsInstance<LoadState.Error>().firstOrNull()
                    // If both are Error, the forecast's error is taken first. The emit runs before
                    // debounce, so it happens even when this state is replaced within 300 ms and
                    // never reaches viewState.
                    if (error != null) {
                        loadingErrors.emit(error.exception)
                        StationWeatherState(isLoading = false, hasLoadingError = true)
                    } else {
                        // Nothing failed but something is still Loading, so the default loading
                        // state is shown.
                        StationWeatherState(isLoading = true)
                    }
                }
                else -> {
                    // This branch is reached only when both values are LoadState.Result, so these
                    // casts match.
                    val stationForecast = (loadedForecast as LoadState.Result<StationForecastModel>).data
                    val warning = (loadedWarnings as LoadState.Result<WarningsByDay?>).data

                    StationWeatherState(
                        isLoading = false,
                        stationForecastModel = stationForecast,
                        warning = warning,
                        mosmixForecastDays = stationForecast.days.map {
                            // Each forecast day is wrapped with the locale built from language.
                            MosmixForecastDayWrapper(locale, it)
                        },
                    )
                }
            }
        }.debounce(300).stateIn(
            scope = viewModelScope,
            started = SharingStarted.WhileSubscribed(),
            initialValue = StationWeatherState()
        )

    fun refresh() {
        serviceHandler.refresh()
    }

    /* the current scroll position */
    private val scrollPosition = MutableStateFlow(ScrollPosition())
    private val scrollPositionFlow = scrollPosition.asStateFlow()

    fun getScrollPosition(): StateFlow<ScrollPosition> = scrollPositionFlow

    fun updateScrollPosition(item: Int, progress: Float) {
        // Updates are dropped until viewState holds loaded results, and also while loading or
        // after an error. This keeps the last position taken from real results.
        if (!viewState.value.hasLoadingError && !viewState.value.isLoading) {
            // update the scroll position only if there are results
            scrollPosition.update { ScrollPosition(item, progress) }
        }
    }

    /**
     * A factory to create the [StationWeatherViewModel], using the measurement data
     * if [isMeasurementStation] is set and the forecast data otherwise
     */
    class Factory(
        private val backendServiceController: BackendServiceController,
        private val stationId: String,
        private val isInGermany: Boolean?,
        private val ortId: String?,
        private val language: String,
        private val db: MetadataDatabase,
        private val isMeasurementStation: Boolean
    ) : ViewModelFactory<StationWeatherViewModel>() {

        override fun createViewModel(): StationWeatherViewModel {
            // A measurement station reads from getMeasurementStationDetails and gets no warnings;
            // any other station uses the forecast and warnings endpoints.
            val dataService = when (isMeasurementStation) {
                true -> StationDataService.MeasurementHandler(backendServiceController, stationId)
                else -> StationDataService.ForecastHandler(backendServiceController, stationId)
            }

            return StationWeatherViewModel(
                serviceHandler = dataService,
                isInGermany = isInGermany,
                ortId = ortId,
                language = language,
                db = db,
            )
        }
    }

    companion object {
        /**
         * The !! throws only if the JVM reports no canonical name, which happens for local or
         * anonymous classes, not this top-level class.
         */
        private val CLASS_NAME = StationWeatherViewModel::class.java.canonicalName!!
    }
}
