package de.weldaro.ixvilin.searchplaces

/**
 * Says whether search results come from geo search or local data.
 */
enum class SearchResource {

    GEO_SEARCH, LOCAL

}
