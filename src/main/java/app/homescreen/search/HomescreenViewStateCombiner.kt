package app.homescreen.search

import searchplaces.SearchItem
import searchplaces.item.PlaceItem
import searchplaces.item.WeatherOnSiteItem

/**
 * The homescreen search's list: the found products first, then the place results, each place
 * marked as favourite when its ort id is one of the favourites' and the weather-on-site row marked
 * while weather on site is switched on (the row's action then removes instead of adds).
 */
object HomescreenViewStateCombiner {

    fun combine(
        productItems: List<SearchItem>,
        favoriteOrtIds: List<String>,
        weatherOnSiteEnabled: Boolean,
        placeItems: List<SearchItem>?
    ): List<SearchItem> {
        val places = placeItems.orEmpty().map { item ->
            when (item) {
                is PlaceItem -> item.copy(isFavorite = item.ort.ortId in favoriteOrtIds)
                is WeatherOnSiteItem -> item.copy(isFavorite = weatherOnSiteEnabled)
                else -> item
            }
        }
        return productItems + places
    }
}
