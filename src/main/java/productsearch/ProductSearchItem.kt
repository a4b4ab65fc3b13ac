package productsearch

import androidx.compose.ui.text.AnnotatedString
import de.weldaro.ixvilin.searchplaces.SearchItemClickResult
import de.weldaro.ixvilin.util.Product
import searchplaces.SearchItem

/**
 * A product found by the homescreen search: its title with its icon; a tap opens the product.
 * itemId is the product's name, so each product appears once.
 */
data class ProductSearchItem(val product: Product) : SearchItem.SuggestionItem(
    titleProvider = { context -> AnnotatedString(context.getString(product.titleResourceId)) },
    subtitleProvider = { null },
    clickResult = SearchItemClickResult.ProductResult(product),
    itemId = product.name,
    actionId = product.iconResourceId
)
