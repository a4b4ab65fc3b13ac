/*
 * A suggestion row for weather at an Ort. The title is always the ads_forecast_onSite string, a
 * click yields WeatherOnSiteResult for that Ort, and the row shows the crosshairs action icon.
 */
package searchplaces.item

import androidx.compose.ui.text.AnnotatedString
import de.weldaro.ixvilin.R
import de.weldaro.ixvilin.searchplaces.SearchItemClickResult
import de.weldaro.ixvilin.shared.map.Ort
import searchplaces.SearchItem

data class WeatherOnSiteItem(
    val ort: Ort,
    override val isFavorite: Boolean? = null,
) : SearchItem.SuggestionItem(
    titleProvider = { context ->
        val weatherOnSite = context.getString(R.string.ads_forecast_onSite)
        AnnotatedString(weatherOnSite)
    },
    subtitleProvider = {
        if (ort.isInGermany) {
            ort.name
        } else {
            // Outside Germany the row has no subtitle; inside Germany the subtitle is the place
            // name.
            null
        }
    },
    clickResult = SearchItemClickResult.WeatherOnSiteResult(ort),
    isFavorite = isFavorite,
    actionId = R.drawable.ic_place_crosshairs
)
