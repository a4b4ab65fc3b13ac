package de.weldaro.ixvilin.searchplaces.items

import de.weldaro.ixvilin.R
import searchplaces.SearchItem

/**
 * Header above the commune results when only the geo search is active.
 */
object GeoHeaderItem : SearchItem.LabelItem(labelId = R.string.common_results)
