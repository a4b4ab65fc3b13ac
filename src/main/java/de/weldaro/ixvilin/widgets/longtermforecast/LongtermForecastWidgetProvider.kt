/*
 * Widget provider for the long-term forecast widget: it reports its type key and, when options are
 * applied, updates the widget through a controller built for that widget id.
 */
package de.weldaro.ixvilin.widgets.longtermforecast

import android.content.Context
import de.weldaro.ixvilin.widgets.common.BaseAppWidgetProvider

class LongtermForecastWidgetProvider : BaseAppWidgetProvider() {
    private val forecastKey: String = "LongtermForecast"

    override fun getWidgetType(): String = forecastKey

    override fun applyWidgetOptions(context: Context, appWidgetId: Int) {
        val controller = LongtermForecastWidgetController(context, appWidgetId)
        controller.update()
    }
}
