/*
 * Widget provider that reports its type as ValdaTro and applies widget options by updating that
 * widget through a controller built for its id.
 */
package de.weldaro.ixvilin.widgets.valdatro

import android.content.Context
import de.weldaro.ixvilin.widgets.common.BaseAppWidgetProvider

class ValdaTroWidgetProvider : BaseAppWidgetProvider() {

    private val widgetName: String = "ValdaTro"

    override fun getWidgetType(): String {
        return widgetName
    }

    override fun applyWidgetOptions(context: Context, appWidgetId: Int) {
        ValdaTroWidgetController(context, appWidgetId).update()
    }
}
