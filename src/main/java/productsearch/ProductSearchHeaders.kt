package productsearch

import de.weldaro.ixvilin.R
import searchplaces.SearchItem

/** Header above the products the homescreen search found. */
object ProductSearchHeaders {
    @JvmField
    val HEADER: SearchItem.LabelItem = SearchItem.LabelItem(labelId = R.string.search_products_header)
}
