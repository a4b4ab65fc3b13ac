package searchitems

import de.weldaro.ixvilin.model.PhaenoSearchResult
import de.weldaro.ixvilin.searchplaces.SearchItemClickResult
import searchplaces.SearchItem

/** One plant the crowd server found for the query; a click picks it for the report. */
class PlantSearchResultItem(result: PhaenoSearchResult) : SearchItem.SuggestionItem(
    titleProvider = { context -> result.titleAnnotated(context) },
    subtitleProvider = { null },
    clickResult = SearchItemClickResult.Plant(searchResult = result),
    itemId = result.plantKey,
)
