/*
 * Holds one composable lambda that draws the measurement station overview toolbar with back
 * button, subtitle and an info action.
 */
package app.measurements.ui

import androidx.compose.runtime.Composable
import app.composables.Toolbar
import app.composables.TopAppBarAction
import de.weldaro.ixvilin.R
import de.weldaro.ixvilin.util.InfoTexteUtil

internal object MeasurementStationOverviewSingletons {
    @Composable
    private fun OverviewContent() {
        Toolbar(
            title = R.string.menu_measurement_station_overview,
            subtitle = R.string.measurement_station_overview_subtitle,
            backButtonEnabled = true,
            actions = listOf(TopAppBarAction.InfoButtonAction(InfoTexteUtil.InfoTextName.MEASUREMENT_STATION_OVERVIEW)),
        )
    }

    /**
     * Initialised once with the object, so every access returns the same lambda instance.
     */
    val content: @Composable () -> Unit = @Composable { OverviewContent() }
}
