/*
 * Builds and refreshes a home-screen widget that shows a short-term forecast in three-hour blocks,
 * with weather warnings per block and, on tall widgets, a rendered forecast graph. Control runs
 * from loadContent to loadConfig and then loadForecast, which resolves the place either from GPS
 * or from the stored config. fetchStationForecast then requests the station overview, and the
 * callback hands the result to updateWidgetViews, which builds RemoteViews through
 * createWidgetViews and pushes them to AppWidgetManager. Config lives in WidgetStorage under the
 * "ValdaTro" key. It is written as Gson JSON and read back with a Moshi adapter, and the GPS path
 * overwrites its ort and stationId on every successful location lookup.
 */
package de.weldaro.ixvilin.widgets.valdatro

import android.app.AlarmManager
import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.Context
import android.content.Intent
import android.location.Location
import android.util.Size
import android.view.View
import android.widget.RemoteViews
import ch.ubique.geo.location.LocationAccuracy
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.squareup.moshi.JsonDataException
import de.weldaro.ixvilin.R
import de.weldaro.ixvilin.base.MainActivity
import de.weldaro.ixvilin.db.MetadataManager
import de.weldaro.ixvilin.model.StationForecastModel
import de.weldaro.ixvilin.model.StationOverviewModel
import de.weldaro.ixvilin.shared.graphs.WarningEntryGraph
import de.weldaro.ixvilin.shared.map.InsideGermanyHelper
import de.weldaro.ixvilin.shared.map.Ort
import de.weldaro.ixvilin.shared.map.WarnregionTriangulation
import de.weldaro.ixvilin.shared.map.WeatherStation
import de.weldaro.ixvilin.shared.prognosegraph.MosmixForecast
import de.weldaro.ixvilin.shared.prognosegraph.ThreeHourSummary
import de.weldaro.ixvilin.util.DimensionUtil
import de.weldaro.ixvilin.util.DrawableUtil
import de.weldaro.ixvilin.util.MoshiProvider
import de.weldaro.ixvilin.util.ValueFormatter
import de.weldaro.ixvilin.util.GraphUtils
import de.weldaro.ixvilin.util.WarningWidgetHelper
import de.weldaro.ixvilin.widgets.common.BaseAppWidgetProvider
import de.weldaro.ixvilin.widgets.valdatro.model.ProguardedValdaTroWidgetConfig
import de.weldaro.ixvilin.widgets.valdatro.model.ValdaTroWidgetConfig
import app.extensions.getCurrentLocationDebug
import app.extensions.withNightMode
import failure.LoadException
import http.HttpRequest
import io.sentry.Sentry
import io.sentry.SentryLevel
import java.io.InputStreamReader
import java.io.UnsupportedEncodingException
import java.lang.reflect.Type
import java.net.URLEncoder
import java.util.Calendar
import com.google.gson.stream.JsonReader as JsonReader2
import kotlin.math.max
import kotlin.math.min
import kotlinx.coroutines.launch
import app.loader.ImageTask
import app.location2.LocationService
import de.weldaro.ixvilin.map.MapProjection
import app.permission.LocationPermissionHelper
import app.render.PrognoseGraphBitmaps
import app.result.ApiConfig
import app.result.CacheHeaderJsonRequest
import coroutine.applicationScope
import app.widgets.controller.BaseAppWidgetController as BaseWidgetController
import app.widget.config.WidgetStorage

/**
 * Controller for one widget instance, identified by appWidgetId. It plugs into the base controller
 * by supplying the provider class, the refresh interval, the widget type key, and the config and
 * content loading.
 */
class ValdaTroWidgetController(context: Context, appWidgetId: Int) :
    BaseWidgetController(context, appWidgetId) {

    /**
     * Receives the outcome of loadForecast/fetchStationForecast. onLoaded gets the resolved place,
     * the station id, the station display name from the database and the forecast. onError gets
     * the failing exception, or null when the response has no entry for the requested station.
     */
    interface StationForecastLoadedCallback {
        fun onLoaded(
            ort: Ort,
            stationId: String?,
            stationName: String,
            stationForecastModel: StationForecastModel
        )

        fun onError(e: Exception?)
    }

    override val providerClass: Class<out BaseAppWidgetProvider> get() =
        ValdaTroWidgetProvider::class.java

    /**
     * widgetLoadedCallback is called with true only after the views have been pushed. It is called
     * with false when no config exists or when loading the forecast fails.
     */
    override fun loadContent(showLoading: Boolean, widgetLoadedCallback: (Boolean) -> Unit) {
        // No stored config means nothing can be rendered, so the widget reports failure without
        // touching its views.
        val widgetConfig = this.loadConfig()

        if (widgetConfig == null) {
            widgetLoadedCallback(false)
            return
        }

        // loadForecast may finish later on another path: the GPS branch runs in a coroutine and
        // the network request runs through ImageTask. The callback below therefore fires
        // asynchronously, not before loadContent returns.
        loadForecast(context, widgetConfig, object : StationForecastLoadedCallback {
            override fun onLoaded(
                ort: Ort,
                stationId: String?,
                stationName: String,
                stationForecastModel: StationForecastModel
            ) {
                updateWidgetViews(
                    widgetConfig,
                    ort,
                    stationId,
                    stationName,
                    stationForecastModel
                )

                widgetLoadedCallback(true)
            }

            override fun onError(e: Exception?) {
                widgetLoadedCallback(false)
            }
        })
    }

    /**
     * Migrates the older storage format on first read. The previous SharedPreferences file held a
     * ProguardedValdaTroWidgetConfig under "widgetId_<id>". Its fields a to f are passed in that
     * order to the ValdaTroWidgetConfig constructor, saved to WidgetStorage, and then the old
     * entry is deleted.
     */
    override fun loadConfig(): ValdaTroWidgetConfig? {
        val sharedPreferences = context.getSharedPreferences(
            "widget_config_shortterm_forecast",
            Context.MODE_PRIVATE
        )
        val pref = sharedPreferences.getString(
            "widgetId_" + appWidgetId, null
        )

        //load old preferences
        if (pref != null) {
            //load saved preferences
            val proguardedConfig =
                Gson().fromJson(pref, ProguardedValdaTroWidgetConfig::class.java)
            val widgetConfig = ValdaTroWidgetConfig(
                proguardedConfig.a, proguardedConfig.b,
                proguardedConfig.c, proguardedConfig.d, proguardedConfig.e,
                proguardedConfig.f
            )

            //save in new preferences
            saveConfig(context, widgetConfig)
            // Removing the old entry only after saveConfig makes the migration run once. Every
            // later call falls through to WidgetStorage.
            sharedPreferences.edit().remove("widgetId_" + appWidgetId).apply()
            return widgetConfig
        }

        //load new preferences
        val widgetStorage = WidgetStorage.getInstance(context)
        // Returns null when WidgetStorage has nothing for this widget id, which makes loadContent
        // report false.
        var serialized =
            widgetStorage.getWidgetConfig("ValdaTro", appWidgetId)
                ?: return null

        //fix old values
        if (serialized.contains("OPEN_OUTLOOKS_TAB") || serialized.contains("OPEN_CURRENT_TAB")) {
            // Older click-action values are rewritten to OPEN_WEATHER_TAB on the raw JSON string
            // before parsing. The rewritten string is stored back, and the contains check avoids a
            // write when nothing needs changing.
            serialized = serialized.replace("OPEN_OUTLOOKS_TAB", "OPEN_WEATHER_TAB")
                .replace("OPEN_CURRENT_TAB", "OPEN_WEATHER_TAB")
            widgetStorage.saveWidgetConfig("ValdaTro", appWidgetId, serialized)
        }

        //parse config
        try {
            // saveConfig writes with Gson but reading uses this Moshi adapter, so the field names
            // Gson produces must be ones the adapter accepts.
            val moshi = MoshiProvider.buildMoshi()
            val jsonAdapter =
                moshi.adapter(ValdaTroWidgetConfig::class.java)

            return jsonAdapter.fromJson(serialized)
        } catch (e: JsonDataException) {
            Sentry.captureException(e) { it.level = SentryLevel.WARNING }
            return null
        }
    }

    /**
     * The widget asks for an hourly refresh, which matches the hourly trimming of graph data in
     * createWidgetViews.
     */
    override val refreshInterval: Long get() = AlarmManager.INTERVAL_HOUR

    /**
     * The same "ValdaTro" string is the WidgetStorage key used by loadConfig and saveConfig.
     */
    override val widgetType: String get() = "ValdaTro"


    /**
     * Renders with background and click handlers enabled (renderBackground true) at the base
     * controller's current widgetSize, then replaces the widget's views in one updateAppWidget
     * call.
     */
    private fun updateWidgetViews(
        widgetConfig: ValdaTroWidgetConfig,
        ort: Ort,
        stationId: String?,
        stationName: String,
        stationForecast: StationForecastModel
    ) {
        val appWidgetManager = AppWidgetManager.getInstance(context)
        val remoteViews: RemoteViews = createWidgetViews(context,
            widgetConfig, ort, stationId, stationName, stationForecast, widgetSize, true
            )
        appWidgetManager.updateAppWidget(appWidgetId, remoteViews)
    }

    companion object {

        /**
         * Three hours in milliseconds: 3 × 3,600,000 = 10,800,000.
         */
        private val THREE_HOURS_IN_MS = 10800000

        /**
         * Builds the complete view tree without side effects beyond loading resources and bitmaps.
         * The widget size is in dp (it is passed through dpToPx for the graph), and a height above
         * 150 dp selects the large layouts. With renderBackground false, the background is hidden
         * and no click intent is set on the root view.
         */
        fun createWidgetViews(
            context: Context, widgetConfig: ValdaTroWidgetConfig,
            ort: Ort, stationId: String?, stationName: String,
            stationForecastModel: StationForecastModel, widgetSize: Size, renderBackground: Boolean
        ): RemoteViews {
            val widgetWidth = widgetSize.width
            val widgetHeight = widgetSize.height

            //check darkmode
            val isDarkmode = widgetConfig.colorScheme.isDarkmode(context)
            // Weather icons are loaded through this context so that the resources matching the
            // chosen dark or light scheme are resolved.
            val darkmodeContext = context.withNightMode(isDarkmode)

            //inflate layout
            val isLargeWidget = widgetHeight > 150
            // Four layouts cover the combinations of dark or light scheme and large or small
            // height. The entry layouts below follow the same choice.
            val layoutId = if (isDarkmode) {
                if (isLargeWidget) R.layout.widget_shortterm_forecast_dt
                else R.layout.widget_shortterm_forecast_dt_small
            } else {
                if (isLargeWidget) R.layout.widget_shortterm_forecast
                else R.layout.widget_shortterm_forecast_small
            }
            val remoteViews = RemoteViews(context.packageName, layoutId)

            //set onclick intent
            if (renderBackground) {
                //set background alpha
                val bgColor = (widgetConfig.alpha * 255).toInt()
                remoteViews.setInt(R.id.widget_background, "setImageAlpha", bgColor)

                //set onclick
                val onClickIntent = Intent(context, MainActivity::class.java)
                // The activity receives the place and station id as extras, and the config's
                // clickAction supplies the intent action.
                onClickIntent.putExtra("INTENT_EXTRA_ORT", ort)
                onClickIntent.putExtra(
                    "INTENT_EXTRA_WEATHER_STATION_ID",
                    stationId
                )

                onClickIntent.setAction(widgetConfig.clickAction.intentAction)
                // Using the widget id as request code keeps the PendingIntents of different
                // widgets apart, and FLAG_UPDATE_CURRENT replaces the extras of an existing one.
                // The edit button's intent targets a different activity, so it does not collide
                // with this one.
                remoteViews.setOnClickPendingIntent(
                    R.id.widget_layout_root, PendingIntent
                        .getActivity(
                            context, widgetConfig.widgetId, onClickIntent,
                            PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
                        )
                )
            } else {
                remoteViews.setViewVisibility(R.id.widget_background, View.GONE)
            }

            //show location name
            if (!widgetConfig.isGps) {
                //remove GPS icon
                remoteViews.setTextViewCompoundDrawables(
                    R.id.static_edit_forecast_widget_location_ort, 0, 0, 0, 0
                )
            }

            remoteViews.setTextViewText(R.id.static_edit_forecast_widget_location_ort, ort.name)

            //show station name
            if (isLargeWidget) {
                // The template's "%s" is replaced literally rather than formatted. Only the large
                // layouts show the station line.
                var stationTextTemplate =
                    context.getString(R.string.widget_shortterm_forecast_station_template)
                stationTextTemplate = stationTextTemplate.replace("%s", stationName)
                remoteViews.setTextViewText(
                    R.id.static_edit_forecast_widget_location_station,
                    stationTextTemplate
                )
            }

            //show warnings
            remoteViews.setViewVisibility(R.id.layout_forecast_widget_bottom, View.VISIBLE)

            //show forecast hours
            val fixedForecastTime = Calendar.getInstance()

            // The hour is local time from the default Calendar.
            val forecastStart = fixedForecastTime[Calendar.HOUR_OF_DAY]

            //fix forecast start to be 0,3,6,9,12,15,18,21 O'Clock
            val hourInterval = forecastStart % 3
            // Rounds down to the start of the current three-hour block. For 14:37, 14 % 3 = 2, so
            // startHour is 12, and the time becomes 12:00:00.000.
            val startHour = forecastStart - hourInterval
            fixedForecastTime[Calendar.HOUR_OF_DAY] = startHour
            fixedForecastTime[Calendar.MINUTE] = 0
            fixedForecastTime[Calendar.SECOND] = 0
            fixedForecastTime[Calendar.MILLISECOND] = 0

            // Block start in epoch milliseconds. Summaries dated at or after it are kept, so the
            // block containing the present time is shown first.
            val startTime = fixedForecastTime.timeInMillis

            //filter future entries
            val threeHourSummaries =
                stationForecastModel.threeHourSummaries.filter { v: ThreeHourSummary -> v.date >= startTime }

            //show forecasts
            val forecastEntries = min(
                max(1, widgetWidth / 70),
                threeHourSummaries.size
            )

            // Entries are re-added on every render, so the old children must be cleared first or
            // they would accumulate.
            remoteViews.removeAllViews(R.id.layout_forecast_widget_bottom_entries)
            val entryLayout = if (isDarkmode) {
                if (isLargeWidget) R.layout.widget_shortterm_forecast_entry_dt
                else R.layout.widget_shortterm_forecast_entry_dt_small
            } else {
                if (isLargeWidget) R.layout.widget_shortterm_forecast_entry
                else R.layout.widget_shortterm_forecast_entry_small
            }

            // Tint passed to the warning helper, chosen to match the scheme.
            val color = if (isDarkmode) R.color.white_a60 else R.color.black_a60

            // The i-th remaining summary is paired with the i-th three-hour label and with the
            // warnings for the block starting at startHour + 3·i.
            for (offset in 0 until forecastEntries) {
                val forecast = threeHourSummaries[offset]
                val entryViews = RemoteViews(context.packageName, entryLayout)

                //show warning
                val distinctByTypeAndLevel = GraphUtils.distinctByTypeAndLevel(
                    stationForecastModel.warnings.filter {
                        isWarningActiveAtHour(it, fixedForecastTime, offset)
                    }
                )
                WarningWidgetHelper.updateWidget(
                    context,
                    distinctByTypeAndLevel,
                    entryViews,
                    color
                )

                //show time-range
                val hourFrom = (startHour + offset * 3) % 24
                val hourTo = (startHour + (offset + 1) * 3) % 24
                val label = String.format("%02d—%02d", hourFrom, hourTo)
                entryViews.setTextViewText(
                    R.id.static_edit_forecast_widget_location_forecast_label,
                    label
                )

                //show icon for weather
                val icon = forecast.icon
                // Code 32767 always maps to postfix "32". Otherwise night blocks append "_moon";
                // for example, icon 4 at night becomes weathericon_4_moon.
                val iconPostfix =
                    if (icon == 32767) "32" else if (forecast.isDay) "$icon" else icon.toString() + "_moon"

                val iconName = "weathericon_$iconPostfix"
                var iconBmp = DrawableUtil.loadBitmapByName(
                    darkmodeContext, iconName, context.resources, darkmodeContext.packageName
                )
                // When no moon variant exists, the day icon of the same code is used. If that also
                // fails, the image is set to null.
                if (iconBmp == null) {
                    iconBmp = DrawableUtil.loadBitmapByName(
                        darkmodeContext, iconName.replace("_moon", ""),
                        context.resources, darkmodeContext.packageName
                    )
                }
                entryViews.setImageViewBitmap(
                    R.id.image_edit_forecast_widget_location_forecast, iconBmp
                )

                //show temperature
                val temp =
                    ValueFormatter.formatValue(ValueFormatter.tenthsToValue(forecast.temperatureMax), 0, "°")

                entryViews.setTextViewText(
                    R.id.static_edit_forecast_widget_location_forecast_temp, temp
                )

                remoteViews.addView(R.id.layout_forecast_widget_bottom_entries, entryViews)
            }

            //draw graph
            val topSpaceDp = 164 //reserved space for content above the graph
            val bottomSpaceDp = 139 //reserved space for content at the bottom of the widget
            val remainingSpacePx =
                (widgetHeight - topSpaceDp) > 10

            if (isLargeWidget && remainingSpacePx) {
                val renderer =
                    PrognoseGraphBitmaps.createGraphRenderer(context, isDarkmode, forecastEntries)
                // The first forecast is passed with an emptied temperature list, so its
                // temperature series is not drawn.
                val mosmixL = stationForecastModel.forecast1.copy(
                    temperature = ArrayList()
                )
                // Without a second forecast, an empty one with start 0 and the first forecast's
                // timeStep is used. The start > 0 check below then skips trimming it.
                val mosmix = stationForecastModel.forecast2 ?: MosmixForecast(
                    0L,
                    mosmixL.timeStep,
                    ArrayList(),
                    ArrayList(),
                    ArrayList(),
                    ArrayList(),
                    ArrayList(),
                    ArrayList(),
                    ArrayList(),
                    ArrayList(),
                    ArrayList(),
                    ArrayList(),
                    ArrayList(),
                    ArrayList(),
                    ArrayList(),
                    ArrayList(),
                    ArrayList()
                )

                //remove old data, one value per hour up to the forecast start
                for (i in mosmixL.start until startTime step 3600000L) {
                    mosmixL.precipitationProbablity?.removeFirstOrNull()
                    mosmixL.precipitationTotal?.removeFirstOrNull()
                    mosmixL.temperature?.removeFirstOrNull()
                    mosmixL.temperatureStd?.removeFirstOrNull()
                }

                if (mosmix.start > 0) {
                    for (i in mosmix.start until startTime step 3600000L) {
                        mosmix.precipitationProbablity?.removeFirstOrNull()
                        mosmix.precipitationTotal?.removeFirstOrNull()
                        mosmix.temperature?.removeFirstOrNull()
                        mosmix.temperatureStd?.removeFirstOrNull()
                    }
                }

                // The renderer receives the model's forecastStart and both trimmed series. The
                // graph renderer was created for forecastEntries columns, so it matches the entry
                // row above.
                renderer.setData(
                    0,
                    stationForecastModel.forecastStart,
                    mosmixL,
                    mosmix,
                    ArrayList(),
                    false
                )

                // The bitmap spans the full widget width and the height left after the bottom
                // reserve. For example, a height of 200 dp gives 200 − 139 = 61 dp, which is then
                // converted to pixels.
                val bitmap = PrognoseGraphBitmaps.renderToBitmap(
                    renderer,
                    DimensionUtil.dpToPx(context.resources, widgetWidth),
                    DimensionUtil.dpToPx(context.resources, widgetHeight - bottomSpaceDp)
                )
                remoteViews.setImageViewBitmap(
                    R.id.widget_prognose_graph,
                    bitmap
                )
            }

            //handle exit edit mode
            if (widgetConfig.isHideEditButton) {
                // With the edit button hidden, large layouts get 12 dp of right padding. Small
                // layouts keep their padding unchanged.
                if (isLargeWidget) {
                    remoteViews.setViewPadding(
                        R.id.layout_forecast_widget_inner, 0, 0,
                        DimensionUtil.dpToPx(context.resources, 12), 0
                    )
                }
                remoteViews.setViewVisibility(R.id.button_edit_widget, View.GONE)
            } else {
                remoteViews.setViewVisibility(R.id.button_edit_widget, View.VISIBLE)
                // Opens the config activity for this widget, passing its id under the standard
                // EXTRA_APPWIDGET_ID key.
                val displayI = Intent(context, ValdaTroWidgetConfigActivity::class.java)
                displayI.setAction("OpenWidgetConfig")
                displayI.putExtra(
                    AppWidgetManager.EXTRA_APPWIDGET_ID,
                    widgetConfig.widgetId
                )
                remoteViews.setOnClickPendingIntent(
                    R.id.button_edit_widget,
                    PendingIntent.getActivity(
                        context, widgetConfig.widgetId, displayI,
                        PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
                    )
                )

                // With the edit button shown, the inner layout gets left padding of 28 dp on large
                // layouts and 40 dp on small ones.
                if (isLargeWidget) {
                    remoteViews.setViewPadding(
                        R.id.layout_forecast_widget_inner,
                        DimensionUtil.dpToPx(
                            context.resources,
                            28
                        ), 0, 0, 0
                    )
                } else {
                    remoteViews.setViewPadding(
                        R.id.layout_forecast_widget_inner,
                        DimensionUtil.dpToPx(
                            context.resources,
                            40
                        ), 0, 0, 0
                    )
                }
            }
            return remoteViews
        }

        /**
         * Resolves place and station, then delegates to fetchStationForecast. The GPS branch runs
         * in applicationScope and gets the location at the accuracy the permission helper
         * requires. It tests the location against the warn-region triangulation, takes the nearest
         * commune inside the region or a placeholder Ort named with an error string outside it,
         * and picks a station, using altitude when the fix has one. Only LoadException is caught;
         * in that case the ort and station last saved in the config are used instead.
         */
        fun loadForecast(
            context: Context, widgetConfig: ValdaTroWidgetConfig,
            stationForecastLoadedCallback: StationForecastLoadedCallback
        ) {
            val weatherProviderManager = MetadataManager.getInstance(context)
            val db = weatherProviderManager.db

            if (widgetConfig.isGps) {
                //load current position
                val locationService = LocationService.getInstance(context)
                applicationScope().launch {
                    try {
                        //load current position
                        val locationAccuracy: LocationAccuracy =
                            LocationPermissionHelper.requiredAccuracy()
                        val currentLocation: Location = locationService.getCurrentLocationDebug(
                            locationAccuracy
                        )

                        //load temporary Ort
                        val warnregionInputStream =
                            context.getResources().openRawResource(R.raw.warnregion_tris)
                        val warnregionIsr =
                            InputStreamReader(warnregionInputStream)
                        val warnregionReader: JsonReader2 =
                            JsonReader2(warnregionIsr)

                        // TypeToken keeps the generic ArrayList element type, which Gson needs to
                        // build WarnregionTriangulation objects.
                        val triangulationListT: Type =
                            object : TypeToken<ArrayList<WarnregionTriangulation>>() {
                            }.type
                        val triangulationList: ArrayList<WarnregionTriangulation>? =
                            warnregionReader.use {
                                Gson()
                                    .fromJson(
                                        warnregionReader,
                                        triangulationListT
                                    )
                            }

                        val insideGermanyHelper: InsideGermanyHelper =
                            InsideGermanyHelper.insideGermanyHelperWithRegion(triangulationList!!)

                        val tempOrt: Ort
                        if (insideGermanyHelper.isInside(
                                currentLocation.latitude.toFloat(), currentLocation
                                    .longitude.toFloat()
                            )
                        ) {
                            tempOrt = db
                                .getNearestCommune(
                                    currentLocation.latitude.toFloat(),
                                    currentLocation.longitude.toFloat()
                                )
                        } else {
                            tempOrt = Ort(
                                "", context
                                    .getString(
                                        R.string.error_state_widget_outside_germany
                                    ),
                                "",
                                currentLocation.latitude.toFloat(),
                                currentLocation.longitude.toFloat(),
                                MapProjection.lonToX(currentLocation.longitude),
                                MapProjection.latToY(currentLocation.latitude),
                                "",
                                false
                            )
                        }

                        val nearestWeatherStation: WeatherStation?
                        if (currentLocation.hasAltitude()) {
                            nearestWeatherStation =
                                db.getRecommendedWeatherStationForLocationWithAlt(
                                    currentLocation.altitude.toFloat(),
                                    currentLocation.latitude.toFloat(), currentLocation.longitude.toFloat(),
                                    false
                                )
                        } else {
                            //find weather stations close to position
                            nearestWeatherStation =
                                db.getRecommendedWeatherStationForLocation(
                                    currentLocation.latitude.toFloat(),
                                    currentLocation.longitude.toFloat(),
                                    false
                                )
                        }
                        // An empty id results when no station was found or the station has no id.
                        // That empty string is then used for the request and the database lookup.
                        var nearestWeatherStationId = ""
                        if (nearestWeatherStation != null) {
                            nearestWeatherStationId =
                                nearestWeatherStation.stationId ?: ""
                        }

                        // Saving the resolved ort and station here is what gives the LoadException
                        // fallback a recent position on later refreshes.
                        widgetConfig.ort = tempOrt
                        widgetConfig.stationId = nearestWeatherStationId
                        saveConfig(context, widgetConfig)

                        //load forecast
                        fetchStationForecast(
                            context, nearestWeatherStationId, tempOrt,
                            stationForecastLoadedCallback
                        )
                    } catch (ignored: LoadException) {
                        //ignore and load last position if location is missing or can't be loaded
                        //load forecast for the stored position
                        fetchStationForecast(
                            context, widgetConfig.stationId,
                            widgetConfig.ort, stationForecastLoadedCallback
                        )
                    }
                }
            } else {
                //show forecast for the stored position
                fetchStationForecast(
                    context, widgetConfig.stationId,
                    widgetConfig.ort, stationForecastLoadedCallback
                )
            }
        }

        /**
         * Looks up the station name locally, then requests the station overview for the station
         * and the URL-encoded ort id. The response is keyed by station id, and a missing entry is
         * reported as onError(null). The first forecast's timeStep is multiplied by 8 before
         * delivery; for example, 3,600,000 becomes 28,800,000.
         */
        fun fetchStationForecast(
            context: Context, stationId: String, ort: Ort,
            stationForecastLoadedCallback: StationForecastLoadedCallback
        ) {
            val weatherProviderManager = MetadataManager.getInstance(context)
            val db = weatherProviderManager.db

            val stationName = db.getStationName(stationId)

            // Encoding with UTF-8 is always supported on the JVM, so in practice the raw-id
            // fallback is not reached.
            val encodedOrtId = try {
                URLEncoder.encode(ort.ortId, "UTF-8")
            } catch (e: UnsupportedEncodingException) {
                ort.ortId
            }

            //load forecast for station and ort in info-portal
            val httpRequest: HttpRequest =
                HttpRequest(
                    ApiConfig.getStationOverviewUrl(
                        stationId,
                        encodedOrtId
                    )
                )
            val infoPortalRequest: CacheHeaderJsonRequest<StationOverviewModel> =
                CacheHeaderJsonRequest<StationOverviewModel>(
                    httpRequest,
                    StationOverviewModel::class.java, true
                )

            // ImageTask runs the request. The success callback receives the parsed
            // StationOverviewModel, and any load error is forwarded unchanged to onError.
            ImageTask<StationOverviewModel, CacheHeaderJsonRequest<StationOverviewModel>>()
                .setSuccessCallback { infoPortalResponse, _ ->
                    val stationForecast: StationForecastModel? = infoPortalResponse.get(stationId)

                    if (stationForecast == null) {
                        stationForecastLoadedCallback.onError(null)
                        return@setSuccessCallback
                    }

                    //scale the time step of the first forecast
                    val mosmix: MosmixForecast = stationForecast.forecast1.copy(
                        timeStep = 8 * stationForecast.forecast1.timeStep
                    )

                    stationForecastLoadedCallback.onLoaded(
                        ort,
                        stationId,
                        stationName,
                        stationForecast.copy(forecast1 = mosmix)
                    )
                }
                .setErrorCallback { error ->
                    stationForecastLoadedCallback.onError(error)
                }
                .load(infoPortalRequest)
        }


        /**
         * Serializes the whole config with Gson under the "ValdaTro" type and the config's own
         * widgetId. loadConfig reads this entry back through Moshi.
         */
        fun saveConfig(context: Context, config: ValdaTroWidgetConfig) {
            val widgetStorage = WidgetStorage.getInstance(context)
            val id = config.widgetId

            val adapter = Gson()
            val json = adapter.toJson(config)
            widgetStorage.saveWidgetConfig("ValdaTro", id, json)
        }

        /**
         * The block starts at t = rounded start + offset × 3 h. A warning counts when it starts
         * strictly inside (t, t + 3 h), ends strictly inside it, or covers t. For the block
         * 12:00–15:00, a warning from 13:00 to 14:00 counts. Warnings from 09:00 to 12:00 or from
         * 15:00 to 18:00 do not, because both bounds are exclusive.
         */
        private fun isWarningActiveAtHour(
            it: WarningEntryGraph,
            fixedForecastTime: Calendar,
            offset: Int
        ): Boolean {
            var threeHoursAfter =
                fixedForecastTime.timeInMillis + offset * THREE_HOURS_IN_MS
            val warningStartsInForecast = isWithinHour(it.start, threeHoursAfter)
            val warningEndsInForecast = isWithinHour(it.end, threeHoursAfter)
            val warningActiveDuringForecast = it.start <= threeHoursAfter && threeHoursAfter < it.end
            return warningStartsInForecast || warningEndsInForecast || warningActiveDuringForecast
        }

        /**
         * True only for a time strictly inside the open three-hour window after the block start.
         */
        private fun isWithinHour(warningStart: Long, threeHoursAfter: Long): Boolean {
            return warningStart > threeHoursAfter && warningStart < threeHoursAfter + THREE_HOURS_IN_MS
        }
    }
}
