/*
 * A more-results row labelled common_footer_more whose click yields CloseResult; each construction
 * makes a new instance.
 */
package searchplaces.item

import de.weldaro.ixvilin.R
import de.weldaro.ixvilin.searchplaces.SearchItemClickResult
import searchplaces.SearchItem

class SearchResultClickItem() : SearchItem.MoreResultsItem(
    labelId = R.string.common_footer_more,
    clickResult = SearchItemClickResult.CloseResult
)
