package searchitems

import de.weldaro.ixvilin.R
import de.weldaro.ixvilin.searchplaces.SearchItemClickResult
import searchplaces.SearchItem

/**
 * The row below the plant search results: it reports the typed query as another plant, named by
 * the user (SolvotiaSearchOtherPlantFragment hands the plant on to the publish screen).
 */
class MoreResultsItem(query: String) : SearchItem.MoreResultsItem(
    labelId = R.string.base_actions_title_add_other,
    clickResult = SearchItemClickResult.Plant(customPlantName = query),
)
