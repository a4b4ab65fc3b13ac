/*
 * A single shared label row showing the search_places_ort_dim string.
 */
package searchplaces.item

import de.weldaro.ixvilin.R
import searchplaces.SearchItem

object SearchFooterItem : SearchItem.LabelItem(labelId = R.string.search_places_ort_dim)
