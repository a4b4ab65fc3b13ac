package app.measurements.ui

import androidx.compose.ui.text.AnnotatedString
import de.weldaro.ixvilin.R
import de.weldaro.ixvilin.searchplaces.SearchItemClickResult
import searchplaces.SearchItem
import kotlin.math.roundToInt

/**
 * The section headers of the measurement station search: stations near the user (no query),
 * stations matching the name, stations near a place matching the name.
 */
sealed class SearchHeader(labelId: Int) : SearchItem.LabelItem(labelId) {
    object Nearby : SearchHeader(R.string.search_results_nearby)
    object ByName : SearchHeader(R.string.common_results)
    object WithOrt : SearchHeader(R.string.station_at)
}

/**
 * One station of the search: its name, then altitude, distance (km, when known) and the place it
 * was found by (when found by a place); a tap hands back its station id.
 */
class StationItem(
    val stationId: String,
    val name: String,
    val altitude: Float,
    val distance: Float? = null,
    val ortName: String? = null,
    val landkreis: String? = null,
) : SearchItem.SuggestionItem(
    titleProvider = { AnnotatedString(name) },
    subtitleProvider = { context ->
        listOfNotNull(
            "${altitude.roundToInt()} ${context.getString(R.string.meter_above_sea_level)}",
            distance?.let { "${it.roundToInt()} km" },
            ortName?.let { ort -> if (landkreis.isNullOrEmpty()) ort else "$ort, $landkreis" },
        ).joinToString(" · ")
    },
    clickResult = SearchItemClickResult.IdResult(stationId),
    itemId = stationId,
)
