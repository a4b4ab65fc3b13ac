/*
 * Tags its widgets as type Warning and redraws one widget by building a WarningWidget for its id
 * and calling update().
 */
package de.weldaro.ixvilin.widgets.warning

import android.content.Context
import de.weldaro.ixvilin.widgets.common.BaseAppWidgetProvider
import ixvilin.widgetconfig.WarningWidget

class WarningWidgetProvider : BaseAppWidgetProvider() {

    override fun getWidgetType() = "Warning"

    override fun applyWidgetOptions(context: Context, appWidgetId: Int) {
        WarningWidget(context, appWidgetId).update()
    }
}
