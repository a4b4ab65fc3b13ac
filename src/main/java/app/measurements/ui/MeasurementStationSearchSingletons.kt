/*
 * Exposes one object-held composable lambda that shows the map search toolbar with a title and
 * back button.
 */
package app.measurements.ui

import androidx.compose.runtime.Composable
import app.composables.Toolbar
import de.weldaro.ixvilin.R

internal object MeasurementStationSearchSingletons {
    @Composable
    private fun SearchContent() {
        // No actions: the search has no info text.
        Toolbar(title = R.string.map_search_text, backButtonEnabled = true)
    }

    val content: @Composable () -> Unit = @Composable { SearchContent() }
}
