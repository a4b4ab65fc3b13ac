/*
 * Builds and refreshes the long-term forecast widget of one app widget id. loadContent reads the
 * config, gets the station forecast, then gets the warnings for the same place, and only then
 * renders the RemoteViews and pushes them to the AppWidgetManager. Each step reports through a
 * callback interface, and any failure ends the chain with widgetLoadedCallback(false). In GPS
 * mode, loadStationForecast rewrites the place and station of the config object it is given and
 * saves it, so later refreshes start from the last located place. The companion object holds the
 * loading and rendering steps, so they can run without a controller instance.
 */
package de.weldaro.ixvilin.widgets.longtermforecast

import android.app.AlarmManager
import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.Context
import android.content.Intent
import android.util.Size
import android.view.View
import android.widget.RemoteViews
import app.extensions.getCurrentLocationDebug
import app.widget.listeners.WidgetErrorReporter
import app.loader.BaseLoader
import app.loader.ImageTask
import app.location2.LocationService
import app.result.ApiConfig
import app.result.CacheHeaderJsonRequest
import app.widget.config.WidgetStorage
import app.widget.listeners.StationLoadFailureListener
import app.widget.listeners.StationLoadSuccessListener
import app.widget.listeners.WarningsLoadFailureListener
import app.widget.listeners.WarningsLoadSuccessListener
import app.widgets.controller.BaseAppWidgetController
import ch.ubique.geo.location.LocationAccuracy
import com.google.gson.Gson
import com.squareup.moshi.JsonDataException
import de.weldaro.ixvilin.R
import de.weldaro.ixvilin.base.MainActivity
import de.weldaro.ixvilin.db.MetadataManager
import de.weldaro.ixvilin.model.StationForecastModel
import de.weldaro.ixvilin.model.StationOverviewModel
import de.weldaro.ixvilin.model.WarningsHomescreen
import de.weldaro.ixvilin.shared.graphs.WarningEntryGraph
import de.weldaro.ixvilin.shared.map.Ort
import de.weldaro.ixvilin.util.DateTimeUtils
import de.weldaro.ixvilin.util.GraphUtils
import de.weldaro.ixvilin.util.MoshiProvider
import de.weldaro.ixvilin.util.ValueFormatter
import de.weldaro.ixvilin.util.WarningWidgetHelper
import de.weldaro.ixvilin.widgets.common.BaseAppWidgetProvider
import de.weldaro.ixvilin.widgets.longtermforecast.model.LongtermForecastWidgetConfig
import de.weldaro.ixvilin.widgets.longtermforecast.model.ProguardedLongtermForecastWidgetConfig
import failure.LoadException
import http.HttpRequest
import io.sentry.IScope
import io.sentry.Sentry
import io.sentry.SentryLevel
import coroutine.applicationScope
import kotlinx.coroutines.launch
import java.io.UnsupportedEncodingException
import java.net.URLEncoder
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Locale
import kotlin.math.max
import kotlin.math.min

/**
 * Long-term (multi-day) forecast widget: the days of the station overview of the configured place
 * (or of the place found by GPS), refreshed every three hours.
 */
class LongtermForecastWidgetController(context: Context, appWidgetId: Int) :
    BaseAppWidgetController(context, appWidgetId) {

    /**
     * Result of loadStationForecast. In loadContent, onForecastLoaded starts the warnings load and
     * onFailure ends the refresh with false.
     */
    interface StationForecastLoadedCallback {
        fun onFailure(e: Exception)
        fun onForecastLoaded(ort: Ort, stationId: String, stationName: String, stationForecastModel: StationForecastModel)
    }

    /**
     * Result of loadWarnings. onWarningsLoaded gets the warnings of the requested place, or an
     * empty list when it has none.
     */
    interface WarningsLoadedCallback {
        fun onFailure(e: Exception)
        fun onWarningsLoaded(warningsData: ArrayList<WarningEntryGraph>)
    }

    /**
     * The same key is used to read and write the config in widget storage (loadConfig,
     * saveWidgetConfig).
     */
    override val widgetType: String get() = WIDGET_TYPE

    /**
     * The day forecasts change only a few times a day.
     */
    override val refreshInterval: Long get() = 3 * AlarmManager.INTERVAL_HOUR

    /**
     * Names the provider class that belongs to this controller.
     */
    override val providerClass: Class<out BaseAppWidgetProvider> get() =
        LongtermForecastWidgetProvider::class.java

    /**
     * The type under which the widget's config is stored and its refresh job is scheduled.
     */
    fun getProviderTag(): String = widgetType

    /**
     * A config of the first generation (short field names, prefs "widget_config_longterm_forecast")
     * is moved to the widget storage on first read.
     */
    override fun loadConfig(): LongtermForecastWidgetConfig? {
        // Entries in the old prefs are keyed per widget, e.g. widget 42 is stored under
        // "widgetId_42".
        val oldPrefs = context.getSharedPreferences("widget_config_longterm_forecast", Context.MODE_PRIVATE)
        val oldPref = oldPrefs.getString("widgetId_$appWidgetId", null)
        if (oldPref != null) {
            // The short fields a to f are passed to the constructor in order, so they must keep
            // matching its parameter order.
            val old = Gson().fromJson(oldPref, ProguardedLongtermForecastWidgetConfig::class.java)
            val widgetConfig = LongtermForecastWidgetConfig(old.a, old.b, old.c, old.d, old.e, old.f)
            // The entry is saved to the new store before the old key is removed. If the old key
            // stayed, every later read would migrate it again and overwrite any config saved
            // since.
            saveWidgetConfig(context, widgetConfig)
            oldPrefs.edit().remove("widgetId_$appWidgetId").apply()
            return widgetConfig
        }

        // Without a stored config the result is null, and loadContent then reports failure.
        val serialized = WidgetStorage.getInstance(context).getWidgetConfig(WIDGET_TYPE, appWidgetId) ?: return null
        return try {
            // A stored JSON that is not valid for the class raises JsonDataException. Moshi's
            // fromJson also returns null for a literal JSON null.
            MoshiProvider.buildMoshi().adapter(LongtermForecastWidgetConfig::class.java).fromJson(serialized)
        } catch (e: JsonDataException) {
            // A config that no longer fits the class is reported and then treated as missing.
            Sentry.captureException(e, WidgetErrorReporter())
            null
        }
    }

    /**
     * The success callback fires only after both loads have succeeded and the views have been
     * pushed. The first failure reports false and stops the chain.
     */
    override fun loadContent(showLoading: Boolean, widgetLoadedCallback: (Boolean) -> Unit) {
        val widgetConfig = loadConfig()
        if (widgetConfig == null) {
            widgetLoadedCallback(false)
            return
        }
        loadStationForecast(context, widgetConfig, object : StationForecastLoadedCallback {
            override fun onFailure(e: Exception) = widgetLoadedCallback(false)

            override fun onForecastLoaded(ort: Ort, stationId: String, stationName: String, stationForecastModel: StationForecastModel) {
                // Warnings are requested for the place the forecast was loaded for, which in GPS
                // mode may differ from the config read above.
                loadWarnings(context, ort.ortId, object : WarningsLoadedCallback {
                    override fun onFailure(e: Exception) = widgetLoadedCallback(false)

                    override fun onWarningsLoaded(warningsData: ArrayList<WarningEntryGraph>) {
                        // The last argument is true, so the real widget gets its background, its
                        // click targets and the edit button.
                        val views = createRemoteViews(context, widgetConfig, ort, warningsData, stationName,
                            stationForecastModel, widgetSize, true)
                        AppWidgetManager.getInstance(context).updateAppWidget(appWidgetId, views)
                        widgetLoadedCallback(true)
                    }
                })
            }
        })
    }

    companion object {
        /**
         * Used both as the storage type and as the provider tag.
         */
        private const val WIDGET_TYPE = "LongtermForecast"

        /**
         * One day column needs about 56 dp.
         */
        private const val DAY_WIDTH_DP = 56

        /**
         * Sets the level of events captured with this scope to warning.
         */
        @JvmStatic
        fun configureWarningScope(scope: IScope) {
            scope.level = SentryLevel.WARNING
        }

        /**
         * The config is stored under its own widgetId, so the caller must have set it correctly.
         */
        fun saveWidgetConfig(context: Context, config: LongtermForecastWidgetConfig) {
            val json = MoshiProvider.buildMoshi().adapter(LongtermForecastWidgetConfig::class.java).toJson(config)
            WidgetStorage.getInstance(context).saveWidgetConfig(WIDGET_TYPE, config.widgetId, json)
        }

        /**
         * With GPS, the nearest commune and its recommended station replace the stored place and
         * are saved; without a location the stored place is used.
         */
        fun loadStationForecast(context: Context, config: LongtermForecastWidgetConfig, callback: StationForecastLoadedCallback) {
            // Without GPS the request starts directly on the caller's thread, with the stored
            // station and place.
            if (!config.isGps) {
                fetchStationForecast(context, config.stationId, config.ort, callback)
                return
            }
            val db = MetadataManager.getInstance(context).db
            // Runs in the application scope, so it is not tied to the lifetime of the controller.
            applicationScope().launch {
                try {
                    // If locating fails with a LoadException, no field of the config is changed.
                    val location = LocationService.getInstance(context).getCurrentLocationDebug(LocationAccuracy.NORMAL)
                    val lat = location.latitude.toFloat()
                    val lon = location.longitude.toFloat()
                    val ort = db.getNearestCommune(lat, lon)
                    val station = db.getRecommendedWeatherStationForLocation(lat, lon, false)
                    // The passed config object is changed in place, so the caller sees the new
                    // place and station.
                    config.ort = ort
                    // When no station is recommended, an empty id is stored and used for the
                    // request below.
                    config.stationId = station?.stationId ?: ""
                    saveWidgetConfig(context, config)
                } catch (ignored: LoadException) {
                    // the last stored place is shown
                }
                // Runs both after a successful update and after a LoadException, with whatever
                // place and station the config now holds.
                fetchStationForecast(context, config.stationId, config.ort, callback)
            }
        }

        private fun fetchStationForecast(context: Context, stationId: String, ort: Ort, callback: StationForecastLoadedCallback) {
            // The station name comes from the local metadata database, not from the response.
            val stationName = MetadataManager.getInstance(context).db.getStationName(stationId)
            val request = CacheHeaderJsonRequest(
                HttpRequest(ApiConfig.getStationOverviewUrl(stationId, encode(ort.ortId))),
                StationOverviewModel::class.java, true
            )
            // The listener is cast to the loader's success-callback type. The cast is unchecked,
            // so its type arguments are not verified at run time.
            @Suppress("UNCHECKED_CAST")
            val onLoaded = StationLoadSuccessListener(stationId, callback, ort, stationName)
                as BaseLoader.SuccessCallback<StationOverviewModel, CacheHeaderJsonRequest<StationOverviewModel>>
            // The success and error listeners both get the same callback, so the caller hears
            // exactly the outcome these listeners forward.
            ImageTask<StationOverviewModel, CacheHeaderJsonRequest<StationOverviewModel>>()
                .setSuccessCallback(onLoaded)
                .setErrorCallback(StationLoadFailureListener(callback))
                .load(request)
        }

        fun loadWarnings(context: Context, ortId: String, callback: WarningsLoadedCallback) {
            // The encoded place id is appended directly to the base warnings URL.
            val httpRequest = HttpRequest(ApiConfig.homescreenWarningsUrl() + encode(ortId))
            // Asks for warning texts in the language set by the app's widget_api_lang string.
            httpRequest.addHeader("Accept-Language", context.getString(R.string.widget_api_lang))
            val request = CacheHeaderJsonRequest(httpRequest, WarningsHomescreen::class.java, true)
            @Suppress("UNCHECKED_CAST")
            val onLoaded = WarningsLoadSuccessListener(ortId, callback)
                as BaseLoader.SuccessCallback<WarningsHomescreen, CacheHeaderJsonRequest<WarningsHomescreen>>
            ImageTask<WarningsHomescreen, CacheHeaderJsonRequest<WarningsHomescreen>>()
                .setSuccessCallback(onLoaded)
                .setErrorCallback(WarningsLoadFailureListener(callback))
                .load(request)
        }

        /**
         * URL-encodes the place id for a query value. A space becomes "+" and "ü" becomes
         * "%C3%BC". UTF-8 is always available on the JVM, so the fallback to the raw id is not
         * expected to run.
         */
        private fun encode(ortId: String): String = try {
            URLEncoder.encode(ortId, "UTF-8")
        } catch (e: UnsupportedEncodingException) {
            ortId
        }

        /**
         * Forwards a load error unchanged to the caller's callback.
         */
        fun reportStationError(callback: StationForecastLoadedCallback, e: Exception) = callback.onFailure(e)

        /**
         * An overview without an entry for the station counts as a failure.
         */
        fun reportStationResult(
            stationId: String, callback: StationForecastLoadedCallback, ort: Ort, stationName: String,
            overview: StationOverviewModel, request: CacheHeaderJsonRequest<*>
        ) {
            // The overview can hold more than one station, so the entry is picked by the requested
            // station id.
            val forecast = overview[stationId]
            if (forecast == null) {
                callback.onFailure(LoadException("no forecast for station $stationId"))
                return
            }
            callback.onForecastLoaded(ort, stationId, stationName, forecast)
        }

        fun reportWarningsError(callback: WarningsLoadedCallback, e: Exception) = callback.onFailure(e)

        /**
         * Warnings are keyed by the requested place; a place without warnings gets an empty list.
         */
        fun reportWarningsResult(
            ortId: String, callback: WarningsLoadedCallback, result: WarningsHomescreen, request: CacheHeaderJsonRequest<*>
        ) {
            // A null warnings map and a map without this place both give an empty list.
            callback.onWarningsLoaded(result.warnings?.get(ortId) ?: ArrayList())
        }

        /**
         * One column per forecast day from today on, as many as the width holds. The preview
         * (renderBackground false) has no background and no click targets.
         */
        fun createRemoteViews(
            context: Context, config: LongtermForecastWidgetConfig, ort: Ort,
            warnings: ArrayList<WarningEntryGraph>?, stationName: String,
            stationForecast: StationForecastModel, widgetSize: Size, renderBackground: Boolean
        ): RemoteViews? {
            // Dark mode selects both the outer layout here and the entry layout below.
            val isDarkmode = config.colorScheme.isDarkmode(context)
            val views = RemoteViews(context.packageName,
                if (isDarkmode) R.layout.widget_longterm_forecast_dark else R.layout.widget_longterm_forecast)

            if (renderBackground) {
                // The alpha ranges from 0 to 1 and is mapped to 0 to 255 with truncation. For
                // example, 0.5 gives 127.
                views.setInt(R.id.widget_background, "setImageAlpha", (config.alpha * 255).toInt())
                val clickIntent = Intent(context, MainActivity::class.java)
                clickIntent.putExtra("INTENT_EXTRA_ORT", ort)
                clickIntent.putExtra("INTENT_EXTRA_WEATHER_STATION_ID", config.stationId)
                clickIntent.action = config.clickAction.intentAction
                // Using the widget id as the request code keeps one PendingIntent per widget.
                // FLAG_UPDATE_CURRENT replaces its extras with the current place and station.
                views.setOnClickPendingIntent(R.id.widget_layout_root, PendingIntent.getActivity(context,
                    config.widgetId, clickIntent, PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT))
            } else {
                views.setViewVisibility(R.id.widget_background, View.GONE)
            }

            views.setTextViewText(R.id.widget_longterm_forecast_ort, ort.name)
            // Only the literal "%s" in the template is replaced, without String.format.
            views.setTextViewText(R.id.widget_longterm_forecast_station,
                context.getString(R.string.widget_shortterm_forecast_station_template).replace("%s", stationName))

            // Today is formatted with DATE_FORMAT, so it uses the same pattern and time zone as
            // dayDate.
            val today = DateTimeUtils.DATE_FORMAT.format(System.currentTimeMillis())
            // dayDate is yyyy-MM-dd, so the string order is the date order.
            val days = stationForecast.days.filter { it.dayDate >= today }
            // The width is divided by DAY_WIDTH_DP and capped by the number of days. For example,
            // width 200 gives 3 columns, width 40 gives 0, which is raised to 1, and two remaining
            // days cap it at 2. With no remaining days the count is 0 and no column is added.
            val count = min(max(1, widgetSize.width / DAY_WIDTH_DP), days.size)
            // The weekday format shares DATE_FORMAT's time zone. A date parsed as midnight in one
            // zone could otherwise be shown as the previous weekday.
            val weekdayFormat = SimpleDateFormat("EE", Locale.getDefault()).apply { timeZone = DateTimeUtils.DATE_FORMAT.timeZone }
            val entryLayout = if (isDarkmode) R.layout.widget_longterm_forecast_entry_dark else R.layout.widget_longterm_forecast_entry
            // Clearing first keeps repeated updates from stacking columns onto the ones already
            // shown.
            views.removeAllViews(R.id.widget_longterm_forecast_days)
            for (day in days.take(count)) {
                val entry = RemoteViews(context.packageName, entryLayout)
                val label = try {
                    // If a date cannot be parsed, the raw dayDate string is shown as the label.
                    weekdayFormat.format(DateTimeUtils.DATE_FORMAT.parse(day.dayDate)!!)
                } catch (e: ParseException) {
                    day.dayDate
                }
                entry.setTextViewText(R.id.widget_longterm_forecast_day, label)
                // Maximum and minimum are formatted the same way, with the suffix "°".
                entry.setTextViewText(R.id.widget_longterm_forecast_max, ValueFormatter.formatValue(day.temperatureMax, 0, "°"))
                entry.setTextViewText(R.id.widget_longterm_forecast_min, ValueFormatter.formatValue(day.temperatureMin, 0, "°"))
                views.addView(R.id.widget_longterm_forecast_days, entry)
            }

            // One icon per warning type and level; the preview passes no warnings.
            views.removeAllViews(R.id.widget_longterm_forecast_warnings)
            // A null list is treated like an empty one, so the loop and the visibility check below
            // still work.
            val distinctWarnings = GraphUtils.distinctByTypeAndLevel(warnings ?: ArrayList())
            for (warning in distinctWarnings) {
                val icon = RemoteViews(context.packageName, R.layout.widget_longterm_forecast_warning)
                icon.setImageViewResource(R.id.widget_longterm_forecast_warning_icon,
                    WarningWidgetHelper.getTypeIconRes(warning.type, context.resources))
                views.addView(R.id.widget_longterm_forecast_warnings, icon)
            }
            // The warnings row is hidden when there are no warnings, so it leaves no empty space.
            views.setViewVisibility(R.id.widget_longterm_forecast_warnings,
                if (distinctWarnings.isEmpty()) View.GONE else View.VISIBLE)

            // The edit button shows only on the real widget and only when the config does not hide
            // it.
            if (config.isHideEditButton || !renderBackground) {
                views.setViewVisibility(R.id.button_edit_widget, View.GONE)
            } else {
                views.setViewVisibility(R.id.button_edit_widget, View.VISIBLE)
                val editIntent = Intent(context, LongtermForecastWidgetConfigActivity::class.java)
                editIntent.action = "OpenWidgetConfig"
                editIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, config.widgetId)
                // This uses the same request code as the root click, but the intent targets
                // another activity with another action, so the two PendingIntents stay separate.
                views.setOnClickPendingIntent(R.id.button_edit_widget, PendingIntent.getActivity(context,
                    config.widgetId, editIntent, PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT))
            }
            return views
        }

    }
}
