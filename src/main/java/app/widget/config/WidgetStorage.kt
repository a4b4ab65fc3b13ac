/*
 * Keeps each home-screen widget's configuration as a JSON string in per-type SharedPreferences
 * files, under the key widgetId_ followed by the widget id. A widget type string selects the file,
 * and an unknown type throws IllegalArgumentException in every public method. migrateAllWidgets
 * rewrites old tab values in the stored configs of widgets currently registered for three of the
 * providers. The constructor is private, so instances come through the companion SingletonHolder.
 */
package app.widget.config

import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context
import android.content.SharedPreferences
import androidx.core.content.edit
import c3.SingletonHolder
import de.weldaro.ixvilin.widgets.common.BaseAppWidgetProvider
import de.weldaro.ixvilin.widgets.currentweather.CurrentWeatherWidgetProvider
import de.weldaro.ixvilin.widgets.longtermforecast.LongtermForecastWidgetProvider
import de.weldaro.ixvilin.widgets.valdatro.ValdaTroWidgetProvider

class WidgetStorage private constructor(context: Context) {

    /**
     * The application context is used so the preferences do not hold on to whatever shorter-lived
     * context the caller passes.
     */
    private val longTermPrefs =
        context.applicationContext.getSharedPreferences("widget_config_longterm_forecast_v2", Context.MODE_PRIVATE)
    private val shortTermPrefs =
        context.applicationContext.getSharedPreferences("widget_config_shortterm_forecast_v2", Context.MODE_PRIVATE)
    private val currentWeatherPrefs =
        context.applicationContext.getSharedPreferences("widget_config_current_weather_v2", Context.MODE_PRIVATE)
    private val productPrefs =
        context.applicationContext.getSharedPreferences("widget_config_product_v2", Context.MODE_PRIVATE)
    private val warningPrefs =
        context.applicationContext.getSharedPreferences("widget_config_warning", Context.MODE_PRIVATE)

    private fun getPrefsForType(widgetType: String): SharedPreferences {
        // The ValdaTro type maps to the short-term forecast file; type strings must match those
        // used when saving, or the lookup throws.
        return when(widgetType){
            "LongtermForecast" -> longTermPrefs
            "ValdaTro" -> shortTermPrefs
            "CurrentWeather" -> currentWeatherPrefs
            "Product" -> productPrefs
            "Warning" -> warningPrefs
            else -> throw IllegalArgumentException("unknown widget type: ${widgetType}")
        }
    }

    private fun <T: BaseAppWidgetProvider> migrateWidgetIds(context: Context, widgetType: String, appWidgetManager: AppWidgetManager, baseAppWidgetProvider: Class<T>) {
        // Rewrite the stored tab of every existing widget of this provider to OPEN_WEATHER_TAB
        val oldIds = appWidgetManager.getAppWidgetIds(
            ComponentName(
                context,
                baseAppWidgetProvider
            )
        )

        val prefs = getPrefsForType(widgetType)
        // Only ids registered with AppWidgetManager for this provider are visited, and ids with no
        // stored config are skipped. The replacement is plain text over the whole JSON string, so
        // OPEN_CURRENT_TAB anywhere becomes OPEN_WEATHER_TAB, and rerunning changes nothing once
        // neither old name remains.
        oldIds.forEach {
            val prefName = "widgetId_$it"
            prefs.getString(prefName, null)?.let {
                val newJson = it
                    .replace("OPEN_OUTLOOKS_TAB", "OPEN_WEATHER_TAB")
                    .replace("OPEN_CURRENT_TAB", "OPEN_WEATHER_TAB")

                // apply() writes asynchronously, one edit per widget id.
                prefs.edit().putString(prefName, newJson).apply()
            }
        }
    }

    fun getWidgetConfig(widgetType: String, appWidgetId: Int): String? {
        // Returns null when nothing has been saved for this id.
        return getPrefsForType(widgetType).getString("widgetId_$appWidgetId", null)
    }

    /**
     * Product and Warning configs are not touched by this migration.
     */
    fun migrateAllWidgets(context: Context) {
        val manager = AppWidgetManager.getInstance(context)
        migrateWidgetIds(context, "LongtermForecast", manager, LongtermForecastWidgetProvider::class.java)
        migrateWidgetIds(context, "ValdaTro", manager, ValdaTroWidgetProvider::class.java)
        migrateWidgetIds(context, "CurrentWeather", manager, CurrentWeatherWidgetProvider::class.java)
    }

    fun saveWidgetConfig(widgetType: String, widgetId: Int, widgetConfigJson: String) {
        // The core-ktx edit block applies asynchronously and replaces any config already stored
        // for this widget id.
        getPrefsForType(widgetType).edit {
            putString("widgetId_$widgetId", widgetConfigJson)
        }
    }

    companion object : SingletonHolder<WidgetStorage, Context>(::WidgetStorage)

}
