package items

import android.view.View
import androidx.annotation.StringRes
import de.weldaro.ixvilin.util.Product

/**
 * Rows of the product lists: the product catalogue (MoreProductsFragment with ProductAdapter) and
 * the homescreen tile chooser (ProductListFragment with ProductListAdapter).
 */
interface ListItem

/** A heading row, e.g. the title of a product category. */
class TextItem(@StringRes val text: Int) : ListItem

/** A button row (the catalogue's entry to the tile chooser). */
class ButtonItem(val clickListener: View.OnClickListener) : ListItem

/**
 * A product row. In the catalogue it opens the product and marks it as new; in the tile chooser it
 * is a checkbox row.
 */
class ProductItem @JvmOverloads constructor(
    val product: Product,
    val isNew: Boolean = false,
    val clickListener: View.OnClickListener? = null,
) : ListItem {
    /** The "new" marker of the row. */
    val isVisible: Boolean get() = isNew
}

/** A product chosen as homescreen tile: a draggable row at the top of the tile chooser. */
class HeaderItem(val product: Product) : ListItem
