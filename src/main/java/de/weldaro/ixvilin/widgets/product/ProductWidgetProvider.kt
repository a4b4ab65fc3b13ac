/*
 * Declares the "Product" widget type and, when options are applied, runs a ProductWidgetUpdater
 * for that widget id.
 */
package de.weldaro.ixvilin.widgets.product

import android.content.Context
import de.weldaro.ixvilin.widgets.common.BaseAppWidgetProvider

class ProductWidgetProvider : BaseAppWidgetProvider() {
    override fun getWidgetType(): String = "Product"

    override fun applyWidgetOptions(context: Context, appWidgetId: Int) {
        ProductWidgetUpdater(context, appWidgetId).update()
    }
}
