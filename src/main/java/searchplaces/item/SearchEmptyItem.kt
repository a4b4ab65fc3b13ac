/*
 * A single shared label row showing the common_noresults string.
 */
package searchplaces.item

import de.weldaro.ixvilin.R
import searchplaces.SearchItem

object SearchEmptyItem : SearchItem.LabelItem(labelId = R.string.common_noresults)
