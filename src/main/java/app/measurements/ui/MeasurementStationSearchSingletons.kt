package app.measurements.ui

import androidx.compose.runtime.Composable
import app.composables.toolbar
import de.weldaro.ixvilin.R

/**
 * Same pattern as the overview toolbar, without info texts.
 */
internal object MeasurementStationSearchSingletons {
    @Composable
    private fun SearchContent() {
        // An empty infoContent list means no info entries are shown.
        toolbar(title = R.string.map_search_text, showNavigationIcon = true, infoContent = emptyList())
    }

    val content: @Composable () -> Unit = @Composable { SearchContent() }
}
