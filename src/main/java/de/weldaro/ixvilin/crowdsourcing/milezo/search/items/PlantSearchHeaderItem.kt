/*
 * Supplies the two string resources that label the plant section of the search list.
 */
package de.weldaro.ixvilin.crowdsourcing.milezo.search.items

import de.weldaro.ixvilin.R
import searchplaces.SearchItem

object PlantSearchHeaderItem : SearchItem.LabelItem(
    R.string.crowdsourcing_milezo_search_plant_header_label,
    R.string.crowdsourcing_milezo_search_plant_label
)
