/*
 * A single shared label row showing the common_searching string.
 */
package searchplaces.item

import de.weldaro.ixvilin.R
import searchplaces.SearchItem

object SearchLoadingItem : SearchItem.LabelItem(labelId = R.string.common_searching)
