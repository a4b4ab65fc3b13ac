package searchplaces

import android.content.Context
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.compose.ui.text.AnnotatedString
import de.weldaro.ixvilin.searchplaces.SearchItemClickResult

/**
 * One row of a search result list: a label row, a "more results" row or a suggestion (a place, a
 * product, the weather on site) whose click hands its [SearchItemClickResult] to the screen.
 */
sealed class SearchItem {

    /**
     * A text row (header, status or footer); [secondaryLabelId] is an optional second line.
     */
    open class LabelItem(
        @StringRes val labelId: Int,
        @StringRes val secondaryLabelId: Int? = null,
    ) : SearchItem()

    /**
     * The row below the first results that asks for more of them.
     */
    open class MoreResultsItem(
        @StringRes val labelId: Int,
        val clickResult: SearchItemClickResult,
    ) : SearchItem()

    /**
     * A tappable result. Title and subtitle are built from a context when the row is shown;
     * [itemId] identifies the entry (e.g. the ort id), [actionId] is the icon of its action.
     */
    open class SuggestionItem(
        val titleProvider: (Context) -> AnnotatedString,
        val subtitleProvider: (Context) -> String?,
        val clickResult: SearchItemClickResult,
        open val isFavorite: Boolean? = null,
        val itemId: String? = null,
        @DrawableRes val actionId: Int? = null,
    ) : SearchItem()
}
