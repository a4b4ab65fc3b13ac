/*
 * Maps a widget type string to its controller and checks whether a widget id is currently bound to
 * that controller's provider. createController builds a new controller on every call for one of
 * five exact type strings. Any other string, including one that differs only in case, throws
 * IllegalArgumentException. isWidgetPlaced asks AppWidgetManager for all ids bound to the provider
 * class and tests membership.
 */
package app.widgets.controller

import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context
import de.weldaro.ixvilin.widgets.currentweather.CurrentWeatherWidgetController
import de.weldaro.ixvilin.widgets.longtermforecast.LongtermForecastWidgetController
import de.weldaro.ixvilin.widgets.product.ProductWidgetUpdater
import de.weldaro.ixvilin.widgets.valdatro.ValdaTroWidgetController
import ixvilin.widgetconfig.WarningWidget

object WidgetControllerFactory {

@JvmStatic
fun createController(widgetType: String, widgetId: Int, context: Context): BaseAppWidgetController {
    return when (widgetType) {
        "Warning" -> WarningWidget(context, widgetId)
        "ValdaTro" -> ValdaTroWidgetController(context, widgetId)
        "CurrentWeather" -> CurrentWeatherWidgetController(context, widgetId)
        "LongtermForecast" -> LongtermForecastWidgetController(context, widgetId)
        "Product" -> ProductWidgetUpdater(context, widgetId)
        else -> throw IllegalArgumentException("unknown widget type: $widgetType")
    }
}

@JvmStatic
fun isWidgetPlaced(context: Context, widgetId: Int, widgetController: BaseAppWidgetController): Boolean {
    val appWidgetManager = AppWidgetManager.getInstance(context)
    val widgetIds = appWidgetManager.getAppWidgetIds(
        ComponentName(
            context,
            widgetController.providerClass
        )
    )
    return widgetIds.contains(widgetId)
}
}
