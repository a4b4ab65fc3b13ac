/*
 * Provider for current-weather widgets: it reports its type string and, on applyWidgetOptions,
 * builds a fresh controller for that widget and updates it.
 */
package de.weldaro.ixvilin.widgets.currentweather

import android.content.Context

import de.weldaro.ixvilin.widgets.common.BaseAppWidgetProvider

class CurrentWeatherWidgetProvider : BaseAppWidgetProvider() {
    /**
     * Must match the "CurrentWeather" string that scheduleAllProviders pairs with this class.
     */
    private val type = "CurrentWeather"

    override fun getWidgetType(): String = type

    override fun applyWidgetOptions(context: Context, appWidgetId: Int) {
        CurrentWeatherWidgetController(context, appWidgetId).update()
    }
}
