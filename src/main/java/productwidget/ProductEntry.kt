package productwidget

import de.weldaro.ixvilin.util.Product

/**
 * One entry of the product widget's product spinner: a product, or (product null) the warnings map
 * (isWarnlageLand) or the radar.
 */
class ProductEntry(val product: Product?, val isWarnlageLand: Boolean = false)
