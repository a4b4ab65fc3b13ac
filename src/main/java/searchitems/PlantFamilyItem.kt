package searchitems

import android.content.Context
import androidx.compose.ui.text.AnnotatedString
import de.weldaro.ixvilin.searchplaces.SearchItemClickResult
import searchplaces.SearchItem

/** A plant family of the loaded reports in the plant filter; a click filters the map by it. */
class PlantFamilyItem(val key: String, familyName: String) : SearchItem.SuggestionItem(
    titleProvider = { AnnotatedString(familyName) },
    subtitleProvider = { null },
    clickResult = SearchItemClickResult.PlantFilter(key, familyName),
    itemId = key,
) {
    /** The family's name as shown; equal names are equal labels (the filter lists each once). */
    val label = Label(familyName)

    data class Label(private val name: String) {
        fun resolve(context: Context): AnnotatedString = AnnotatedString(name)
    }
}
