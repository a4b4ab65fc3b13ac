/*
 * Holds seven values of the same types, in the same order, as ProductWidgetConfig.
 */
package de.weldaro.ixvilin.widgets.product.model

import androidx.annotation.Keep
import de.weldaro.ixvilin.util.Product

@Keep
data class ProguardedProductWidgetConfig(val a: Int, var b: Product?, var c: Boolean, var d: Boolean, var e: Boolean, var f: Boolean, var g: Boolean)
