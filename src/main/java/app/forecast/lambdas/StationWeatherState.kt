/*
 * Holds one snapshot of the loaded forecast, warnings and wrapped forecast days; the defaults
 * describe a loading state with nothing loaded and no error.
 */
package app.forecast.lambdas

import de.weldaro.ixvilin.controller.forecast.MosmixForecastDayWrapper
import de.weldaro.ixvilin.model.StationForecastModel
import de.weldaro.ixvilin.model.WarningsByDay

data class StationWeatherState(
    val isLoading: Boolean = true,
    val stationForecastModel: StationForecastModel? = null,
    val warning: WarningsByDay? = null,
    val mosmixForecastDays: List<MosmixForecastDayWrapper> = emptyList(),
    val hasLoadingError: Boolean = false,
)
