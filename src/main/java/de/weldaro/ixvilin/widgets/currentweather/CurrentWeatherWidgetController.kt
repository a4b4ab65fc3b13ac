/*
 * Builds and refreshes a home-screen widget that shows current weather for one place and one
 * weather station. The controller reads the widget's saved config, moving older stored formats to
 * the current one on the way. The companion then either uses the saved place and station or, in
 * GPS mode, finds a new place and station from the device location and saves them back into the
 * config. It fetches the station's current values over HTTP and builds RemoteViews from them.
 * Results go back through a callback, and any failure reports false to the base controller's
 * loaded callback.
 */
package de.weldaro.ixvilin.widgets.currentweather

import android.app.AlarmManager
import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Typeface
import android.util.Size
import android.view.View
import android.widget.RemoteViews
import androidx.core.content.ContextCompat
import app.result.ApiConfig
import app.result.CacheHeaderJsonRequest
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.squareup.moshi.JsonDataException
import app.widgets.controller.BaseAppWidgetController as BaseWidgetController
import de.weldaro.ixvilin.R
import de.weldaro.ixvilin.base.MainActivity
import de.weldaro.ixvilin.db.MetadataManager
import de.weldaro.ixvilin.db.StorageManager
import de.weldaro.ixvilin.model.WidgetCurrentModel
import de.weldaro.ixvilin.model.WidgetCurrentWeatherModel
import de.weldaro.ixvilin.shared.map.InsideGermanyHelper
import de.weldaro.ixvilin.shared.map.Ort
import de.weldaro.ixvilin.shared.map.WarnregionTriangulation
import de.weldaro.ixvilin.util.BitmapUtil
import de.weldaro.ixvilin.util.DimensionUtil
import de.weldaro.ixvilin.util.DrawableUtil
import de.weldaro.ixvilin.util.GraphUtils
import de.weldaro.ixvilin.util.MoshiProvider
import de.weldaro.ixvilin.util.ValueFormatter
import de.weldaro.ixvilin.util.WarningWidgetHelper
import de.weldaro.ixvilin.util.WeatherIconResolver
import de.weldaro.ixvilin.util.WindFormatter
import de.weldaro.ixvilin.widgets.common.BaseAppWidgetProvider
import de.weldaro.ixvilin.widgets.currentweather.model.CurrentWeatherWidgetConfig
import de.weldaro.ixvilin.widgets.currentweather.model.ProguardedCurrentWeatherWidgetConfig
import app.extensions.getCurrentLocationDebug
import failure.LoadException
import de.weldaro.ixvilin.map.MapProjection
import http.HttpRequest
import io.sentry.Sentry
import io.sentry.SentryLevel
import com.google.gson.stream.JsonReader as JsonReader2
import app.loader.ImageTask
import app.location2.LocationService
import app.permission.LocationPermissionHelper
import coroutine.applicationScope as appScope
import app.widget.config.WidgetStorage
import java.io.InputStreamReader
import java.io.UnsupportedEncodingException
import java.net.URLEncoder
import kotlinx.coroutines.launch

/**
 * Each instance serves a single widget, identified by appWidgetId, and reads its context,
 * appWidgetId and widgetSize from the base controller.
 */
class CurrentWeatherWidgetController(context: Context, appWidgetId: Int) : BaseWidgetController(context, appWidgetId) {

    /**
     * Reports the outcome of one weather load. onError may get null when the response holds no
     * entry for the requested station.
     */
    interface WidgetCurrentLoadedCallback {
        fun onLoaded(ort: Ort, widgetCurrentModel: WidgetCurrentModel, stationId: String?, stationName: String)
        fun onError(e: Exception?)
    }

    /**
     * Reads the legacy preferences store first and the shared WidgetStorage second. A legacy entry
     * wins, is copied into WidgetStorage and is then deleted, so the legacy path runs at most once
     * per widget.
     */
    override fun loadConfig(): CurrentWeatherWidgetConfig? {
        val perf = context.getSharedPreferences("widget_config_current_weather", Context.MODE_PRIVATE)
        val key = "widgetId_" + appWidgetId
        val value = perf.getString(key, null)
        if(value != null) {
            // migrate the legacy config stored with short field names
            val gson = Gson()
            val config: ProguardedCurrentWeatherWidgetConfig = gson.fromJson(value, ProguardedCurrentWeatherWidgetConfig::class.java)
            // The legacy class keeps the same six values under short field names, and they are
            // passed on in the same order.
            val newConfig = CurrentWeatherWidgetConfig(config.a, config.b, config.c, config.d, config.e, config.f)
            // The config is saved before the legacy key is removed, so a failure between the two
            // steps leaves a copy behind instead of losing the config.
            saveConfig(context, newConfig)
            perf.edit().remove(key).apply()
            return newConfig
        }
        val widgetStorage = WidgetStorage.getInstance(context)
        var config: CurrentWeatherWidgetConfig? = null
        val configString = widgetStorage.getWidgetConfig("CurrentWeather", appWidgetId)
        if (configString != null) {
            var replacedConfig = configString
            // Both older tab actions are folded into OPEN_WEATHER_TAB before parsing. The
            // rewritten string is stored again, so this step only runs once.
            if (replacedConfig.contains("OPEN_OUTLOOKS_TAB") || replacedConfig.contains("OPEN_CURRENT_TAB")) {
                replacedConfig = replacedConfig.replace("OPEN_OUTLOOKS_TAB", "OPEN_WEATHER_TAB")
                replacedConfig = replacedConfig.replace("OPEN_CURRENT_TAB", "OPEN_WEATHER_TAB")
                widgetStorage.saveWidgetConfig("CurrentWeather", appWidgetId, replacedConfig)
            }
            // Only JsonDataException is caught and reported to Sentry as a warning, and config
            // then stays null. Any other parse error propagates to the caller.
            try {
                val jsonAdapter = MoshiProvider.buildMoshi().adapter(CurrentWeatherWidgetConfig::class.java)
                config = jsonAdapter.fromJson(replacedConfig)
            } catch (e: JsonDataException) { Sentry.captureException(e) { it.level = SentryLevel.WARNING } }
        }
        return config
    }

    /**
     * A missing or unparsable config ends the load at once with false. Otherwise the result comes
     * later, from the load callback.
     */
    override fun loadContent(showLoading: Boolean, widgetLoadedCallback: (Boolean) -> Unit) {
        val widgetConfig = loadConfig()
        if(widgetConfig == null) { widgetLoadedCallback(false); return }
        loadCurrentWeather(context, widgetConfig, object : WidgetCurrentLoadedCallback {
            override fun onLoaded(ort: Ort, widgetCurrentModel: WidgetCurrentModel, stationId: String?, stationName: String) {
                updateWidget(widgetConfig, ort, widgetCurrentModel, stationId, stationName)
                widgetLoadedCallback(true)
            }
            override fun onError(e: Exception?) { widgetLoadedCallback(false) }
        })
    }

    /**
     * Always renders with the background and click intent, at the widget's current size.
     */
    private fun updateWidget(widgetConfig: CurrentWeatherWidgetConfig, ort: Ort, widgetCurrentModel: WidgetCurrentModel, stationId: String?, stationName: String) {
        val manager = AppWidgetManager.getInstance(context)
        val rv = buildRemoteViews(context, widgetConfig, ort, stationId, stationName, widgetCurrentModel, widgetSize, true)
        manager.updateAppWidget(appWidgetId, rv)
    }

    override val providerClass: Class<out BaseAppWidgetProvider> get() = CurrentWeatherWidgetProvider::class.java
    override val widgetType: String get() = "CurrentWeather"
    /**
     * Asks the base controller to refresh every thirty minutes.
     */
    override val refreshInterval: Long get() = AlarmManager.INTERVAL_HALF_HOUR

    companion object {

        /**
         * When GPS is off, this loads straight from the stored station and place. In GPS mode it
         * runs in the application coroutine scope and returns before the load finishes. Only
         * LoadException falls back to the stored values, and any other exception in the coroutine
         * is not caught here.
         */
        fun loadCurrentWeather(context: Context, widgetConfig: CurrentWeatherWidgetConfig, stationCurrentLoadedCallback: WidgetCurrentLoadedCallback) {
            val mdb = MetadataManager.getInstance(context).db
            if (!widgetConfig.isGps) {
                loadWeather(context, widgetConfig.stationId, widgetConfig.ort, stationCurrentLoadedCallback)
            } else {
                val locationService = LocationService.getInstance(context)
                appScope().launch {
                    try {
                        val location = locationService.getCurrentLocationDebug(LocationPermissionHelper.requiredAccuracy())
                        // The region triangulation is read from a raw resource and parsed again on
                        // every GPS load.
                        val inputString = context.resources.openRawResource(R.raw.regions_triangulation)
                        val reader = InputStreamReader(inputString)
                        val originalResponse = reader.use { Gson().fromJson(JsonReader2(it),
                            object : TypeToken<ArrayList<WarnregionTriangulation>>() {}.type) as ArrayList<WarnregionTriangulation> }
                        val insideGermanyHelper = InsideGermanyHelper.insideGermanyHelperWithRegion(originalResponse)
                        val insideGermany = insideGermanyHelper.isInside(location.latitude.toFloat(), location.longitude.toFloat())
                        // Inside Germany the nearest commune from the metadata database is used.
                        // Outside, a place is built with an empty id, a default name, the raw
                        // coordinates and their map projection.
                        val nearestOrt = if (insideGermany) mdb.getNearestCommune(location.latitude.toFloat(), location.longitude.toFloat())
                        else Ort("", context.getString(R.string.default_outside_place), "", location.latitude.toFloat(), location.longitude.toFloat(), MapProjection.lonToX(location.longitude), MapProjection.latToY(location.latitude), "", false)
                        // The altitude-aware station lookup is used only when the location reports
                        // an altitude.
                        val station = if (location.hasAltitude()) mdb.getRecommendedWeatherStationForLocationWithAlt(location.altitude.toFloat(), location.latitude.toFloat(), location.longitude.toFloat(), true)
                        else mdb.getRecommendedWeatherStationForLocation(location.latitude.toFloat(), location.longitude.toFloat(), true)
                        // When no station is found, the id becomes an empty string, and the
                        // weather request still goes out with it.
                        val newStationId = station?.stationId ?: ""
                        // The new place and station are saved, so a later LoadException falls back
                        // to this fix instead of an older one.
                        widgetConfig.ort = nearestOrt
                        widgetConfig.stationId = newStationId
                        saveConfig(context, widgetConfig)
                        loadWeather(context, newStationId, nearestOrt, stationCurrentLoadedCallback)
                    } catch (e: LoadException) {
                        // fall back to the last known place and station
                        loadWeather(context, widgetConfig.stationId, widgetConfig.ort, stationCurrentLoadedCallback)
                    }
                }
            }
        }

        /**
         * The place id is URL-encoded and sent with the station id. The response is a map keyed by
         * station id, and only this station's entry is passed on.
         */
        private fun loadWeather(context: Context, stationId: String, ort: Ort, widgetCurrentLoadedCallback: WidgetCurrentLoadedCallback) {
            val stationName = MetadataManager.getInstance(context).db.getStationName(stationId)
            var locationId: String = ort.ortId
            // If encoding throws, the unencoded id is kept.
            try { locationId = URLEncoder.encode(locationId, "UTF-8") }
            catch (ignore: UnsupportedEncodingException) {}
            val httpRequest = HttpRequest(ApiConfig.stationWeatherUrl(stationId, locationId))
            val request = CacheHeaderJsonRequest(httpRequest, WidgetCurrentWeatherModel::class.java, true)
            ImageTask<WidgetCurrentWeatherModel, CacheHeaderJsonRequest<WidgetCurrentWeatherModel>>()
                .setSuccessCallback { result, _ ->
                    val currentWeatherModel = result[stationId]
                    // An answer that has no entry for this station counts as an error with no
                    // exception.
                    if(currentWeatherModel == null) { widgetCurrentLoadedCallback.onError(null) }
                    else { widgetCurrentLoadedCallback.onLoaded(ort, currentWeatherModel, stationId, stationName) }
                }
                .setErrorCallback { e -> widgetCurrentLoadedCallback.onError(e) }
                .load(request)
        }

        /**
         * Picks one of four layouts by dark mode and size, then fills it. renderBackground set to
         * false hides the background and skips the root click intent. All return paths hand back
         * the same views object.
         */
        fun buildRemoteViews(context: Context, widgetConfig: CurrentWeatherWidgetConfig, ort: Ort, stationId: String?, stationName: String, widgetCurrentModel: WidgetCurrentModel, widgetSize: Size, renderBackground: Boolean): RemoteViews {
            val width = widgetSize.width
            // Both dimensions must pass their limits. For example, 150×200 gives the large layout,
            // and 150×180 gives the small one because its width is 180, not above 190.
            val isLarge = widgetSize.height > 140 && width > 190
            val layoutId = if (widgetConfig.colorScheme.isDarkmode(context)) {
                if (isLarge) R.layout.widget_current_weather_dark else R.layout.widget_current_weather_small_dark
            } else {
                if (isLarge) R.layout.widget_current_weather_light else R.layout.widget_current_weather_small_light
            }
            val views = RemoteViews(context.packageName, layoutId)
            if (renderBackground) {
                // alpha is a fraction scaled to the 0–255 image alpha. For example, 0.5 becomes
                // 127 after truncation.
                views.setInt(R.id.cw_background, "setImageAlpha", (widgetConfig.alpha * 255).toInt())
                val intent = Intent(context, MainActivity::class.java)
                intent.putExtra("INTENT_EXTRA_ORT", ort)
                intent.putExtra("INTENT_EXTRA_WEATHER_STATION_ID", stationId)
                intent.action = widgetConfig.clickAction.intentAction
                // The widget id as request code keeps each widget's PendingIntent apart.
                // FLAG_UPDATE_CURRENT replaces the extras of an existing one with the current
                // place and station.
                views.setOnClickPendingIntent(R.id.widget_cw_root,
                    PendingIntent.getActivity(context, widgetConfig.widgetId, intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE))
            } else {
                views.setViewVisibility(R.id.cw_background, View.GONE)
            }
            if (!widgetConfig.isGps) {
                // Outside GPS mode, all compound drawables of the location text are cleared.
                views.setTextViewCompoundDrawables(R.id.widget_cw_location, 0, 0, 0, 0)
            }
            views.setTextViewText(R.id.widget_cw_location, ort.name)
            if (isLarge) {
                val stationText = context.getString(R.string.widget_station_label)
                // The station name replaces the %s in the label by plain text substitution.
                views.setTextViewText(R.id.widget_cw_station, stationText.replace("%s", stationName))
            }
            // The arrow is rotated by the mean wind direction, or by 0 degrees when the value is
            // 32767.
            if (isLarge) {
                // 32767 marks a missing wind direction
                views.setImageViewBitmap(R.id.widget_cw_wind_direction,
                    BitmapUtil.rotate(DrawableUtil.loadBitmap(context, R.drawable.ic_wind_arrow),
                        if (widgetCurrentModel.winddirectionmean != 32767) ValueFormatter.toWindDirectionAngle(widgetCurrentModel.winddirectionmean) else 0f))
                val usedWindUnit = StorageManager.getInstance(context).usedWindUnit
                // The stored wind unit must be set, or the non-null assertion throws. Mean speed
                // and gust share the same unit label.
                val windSpeed = WindFormatter.formatWindSpeed(widgetCurrentModel.windspeedmean, usedWindUnit!!)
                val windUnitLabel = WindFormatter.getWindUnitName(usedWindUnit, context)
                val windGust = WindFormatter.formatWindSpeed(widgetCurrentModel.windspeedmax, usedWindUnit)
                views.setTextViewText(R.id.cw_wind_speed, windSpeed)
                views.setTextViewText(R.id.cw_wind_unit, windUnitLabel)
                views.setTextViewText(R.id.widget_cw_wind_gust, windGust)
                views.setTextViewText(R.id.widget_cw_wind_gust_unit, windUnitLabel)
                views.setTextViewText(R.id.cw_humidity, ValueFormatter.formatValue(ValueFormatter.toDisplayValue(widgetCurrentModel.humidity), 0, ""))
                views.setTextViewText(R.id.cw_precipitation, ValueFormatter.formatValue(ValueFormatter.toDisplayValue(widgetCurrentModel.precipitation), 0, ""))
                views.setTextViewText(R.id.cw_sunshine, ValueFormatter.formatInt(widgetCurrentModel.sunshine, 1, ""))
            }
            // The icon drawable must resolve, or this throws. It is drawn into an ARGB bitmap at
            // its intrinsic size because RemoteViews takes a bitmap here.
            val drawable = WeatherIconResolver.getDrawable(widgetCurrentModel.icon, context.resources)!!
            val bitmapConfig = Bitmap.Config.ARGB_8888
            val iconBitmap = Bitmap.createBitmap(drawable.intrinsicWidth, drawable.intrinsicHeight, bitmapConfig)
            val canvas = Canvas(iconBitmap)
            drawable.setBounds(0, 0, canvas.width, canvas.height)
            drawable.draw(canvas)
            views.setImageViewBitmap(R.id.widget_cw_weather_icon, iconBitmap)
            val textColorRes = if (widgetConfig.colorScheme.isDarkmode(context)) R.color.widget_text_on_dark else R.color.widget_text_on_light
            // the temperature is drawn into a bitmap to use the light font
            val paint = Paint()
            paint.typeface = Typeface.create("sans-serif-light", Typeface.NORMAL)
            // The temperature is 45 dp in the large layout and 16 dp in the small one, converted
            // to pixels.
            val textSizeDp = if (isLarge) 45 else 16
            paint.textSize = DimensionUtil.dpToPx(context.resources, textSizeDp).toFloat()
            paint.style = Paint.Style.FILL
            paint.color = ContextCompat.getColor(context, textColorRes)
            paint.isAntiAlias = true
            val temperature = ValueFormatter.formatValue(ValueFormatter.toDisplayValue(widgetCurrentModel.temperature), 0, "") + "\u00b0"
            val fontMetrics = paint.fontMetrics
            val textHeight = fontMetrics.descent - fontMetrics.ascent
            // The bitmap is the measured text width plus 20 px and the ascent-to-descent height
            // plus 20 px. The text starts 10 px from the left, with its baseline at textHeight
            // plus 10.
            val textBitmap = Bitmap.createBitmap(paint.measureText(temperature).toInt() + 20, textHeight.toInt() + 20, bitmapConfig)
            Canvas(textBitmap).drawText(temperature, 10f, textHeight + 10, paint)
            views.setImageViewBitmap(R.id.cw_temperature, textBitmap)
            // Warnings are reduced to one per type and level before they are handed to the helper.
            // The warning section is shown only when any remain.
            val warnings = GraphUtils.distinctByTypeAndLevel(widgetCurrentModel.warnings)
            WarningWidgetHelper.updateWidget(context, warnings, views, textColorRes)
            if (warnings.isEmpty()) {
                views.setViewVisibility(R.id.cw_warnings, View.GONE)
            } else {
                views.setViewVisibility(R.id.cw_warnings, View.VISIBLE)
            }
            // With the edit button hidden, a large layout that shows warnings gets 35 dp of right
            // padding. The method returns early, so no edit intent is set.
            if (widgetConfig.isHideEditButton) {
                if (!warnings.isEmpty() && isLarge) {
                    views.setViewPadding(R.id.cw_content, 0, 0, DimensionUtil.dpToPx(context.resources, 35), 0)
                }
                views.setViewVisibility(R.id.cw_edit_button, View.GONE)
                return views
            }
            views.setViewVisibility(R.id.cw_edit_button, View.VISIBLE)
            // The edit intent uses the same request code as the root click intent, but it targets
            // a different activity component, so the two PendingIntents stay separate.
            val editIntent = Intent(context, CurrentWeatherWidgetConfigActivity::class.java)
            editIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetConfig.widgetId)
            views.setOnClickPendingIntent(R.id.cw_edit_button,
                PendingIntent.getActivity(context, widgetConfig.widgetId, editIntent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE))
            // A large layout with warnings keeps its layout padding. Every other case gets 28 dp
            // on the left, and setViewPadding sets all four sides at once.
            if (!warnings.isEmpty() && isLarge) {
                return views
            }
            views.setViewPadding(R.id.cw_content, DimensionUtil.dpToPx(context.resources, 28), 0, 0, 0)
            return views
        }

        /**
         * Writes the config as Gson JSON under the widget's own id. loadConfig later reads it back
         * with Moshi, so both must map the same fields.
         */
        fun saveConfig(context: Context, config: CurrentWeatherWidgetConfig) {
            val widgetStorage = WidgetStorage.getInstance(context)
            widgetStorage.saveWidgetConfig("CurrentWeather", config.widgetId, Gson().toJson(config))
        }
    }
}
