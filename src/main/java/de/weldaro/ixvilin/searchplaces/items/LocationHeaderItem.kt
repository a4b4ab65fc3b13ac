package de.weldaro.ixvilin.searchplaces.items

import de.weldaro.ixvilin.R
import searchplaces.SearchItem

/**
 * Header above the places found near the current location (empty query).
 */
object LocationHeaderItem : SearchItem.LabelItem(labelId = R.string.search_results_nearby)
