/*
 * Wraps an Ort as a search suggestion: the title is displayName if set, else the Ort's name; the
 * subtitle is its landkreis; a click yields OrtWithNameResult carrying both; ortId is the item id.
 */
package searchplaces.item

import androidx.compose.ui.text.AnnotatedString
import de.weldaro.ixvilin.searchplaces.SearchItemClickResult
import de.weldaro.ixvilin.shared.map.Ort
import searchplaces.SearchItem

data class PlaceItem(
    val ort: Ort,
    override val isFavorite: Boolean? = null,
    val displayName: String? = null,
) : SearchItem.SuggestionItem(
    titleProvider = { AnnotatedString(displayName ?: ort.name) },
    subtitleProvider = { ort.landkreis },
    clickResult = SearchItemClickResult.OrtWithNameResult(
        ort = ort,
        displayName = displayName
    ),
    isFavorite = isFavorite,
    itemId = ort.ortId
)
