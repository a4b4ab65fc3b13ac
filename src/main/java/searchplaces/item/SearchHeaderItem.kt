/*
 * A single shared label row showing the common_results string.
 */
package searchplaces.item

import de.weldaro.ixvilin.R
import searchplaces.SearchItem

object SearchHeaderItem : SearchItem.LabelItem(labelId = R.string.common_results)
