/*
 * Builds and refreshes a home-screen widget that lists weather warnings for one place. loadContent
 * reads the stored JSON config. prepareLoadingWarnings then either resolves the device location to
 * the nearest commune, saving it back into the config, or keeps the stored place. requestWarnings
 * fetches that place's warnings over HTTP. On success, buildRemoteViews picks layouts by widget
 * width and color scheme and the result is pushed to AppWidgetManager. A missing config, a
 * JsonDataException while parsing it, or a request error ends in the caller's callback receiving
 * false.
 */
package ixvilin.widgetconfig

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.Context
import android.content.Intent
import android.util.Log
import android.util.Size
import android.view.View
import android.widget.RemoteViews
import coroutine.applicationScope
import com.google.gson.Gson
import app.milezo.color.PhaenologyColors
import com.squareup.moshi.JsonDataException
import de.weldaro.ixvilin.R
import de.weldaro.ixvilin.base.MainActivity
import de.weldaro.ixvilin.db.MetadataManager
import de.weldaro.ixvilin.model.WarningsHomescreen
import de.weldaro.ixvilin.shared.graphs.WarningEntryGraph
import de.weldaro.ixvilin.shared.map.Ort
import de.weldaro.ixvilin.util.DateFormatter
import de.weldaro.ixvilin.util.DimensionUtil
import de.weldaro.ixvilin.util.LocaleProvider
import de.weldaro.ixvilin.util.MoshiProvider
import de.weldaro.ixvilin.util.GraphUtils
import de.weldaro.ixvilin.util.WarningWidgetHelper
import de.weldaro.ixvilin.widgets.common.BaseAppWidgetProvider
import de.weldaro.ixvilin.widgets.warning.WarningWidgetConfigActivity
import de.weldaro.ixvilin.widgets.warning.WarningWidgetProvider
import de.weldaro.ixvilin.widgets.warning.model.WarningWidgetConfig
import app.extensions.getCurrentLocationDebug
import failure.LoadException
import http.HttpRequest
import io.sentry.Sentry
import io.sentry.SentryLevel
import io.sentry.IScope
import kotlinx.coroutines.launch
import app.loader.ImageTask
import app.location2.LocationService
import app.result.ApiConfig
import app.result.CacheHeaderJsonRequest
import app.permission.LocationPermissionHelper
import app.widget.config.WidgetStorage
import app.widgets.controller.BaseAppWidgetController as BaseWidgetController
import java.io.UnsupportedEncodingException
import java.net.URLEncoder
import java.text.SimpleDateFormat

class WarningWidget(context: Context, appWidgetId: Int) : BaseWidgetController(context, appWidgetId) {
    /**
     * Fifteen minutes written as 15 × 60 × 1000 = 900 000 milliseconds.
     */
    override val refreshInterval: Long get() = 15 * 60 * 1000L

    override val providerClass: Class<out BaseAppWidgetProvider> get() = WarningWidgetProvider::class.java

    /**
     * Storage key for this widget's config; saveConfig hardcodes the same "Warning" string, so the
     * two must stay identical or saved configs will not be found again.
     */
    override val widgetType: String
        get() = "Warning"

    /**
     * Reports false at once when no config can be read; otherwise the outcome comes later from the
     * asynchronous warnings request.
     */
    override fun loadContent(showLoading: Boolean, widgetLoadedCallback: (Boolean) -> Unit) {
        val config = loadConfig()
        if (config == null) {
            widgetLoadedCallback(false)
            return
        }
        prepareLoadingWarnings(context, config, object : WarningsLoadedCallback {
            override fun onWarningsLoaded(warningsData: ArrayList<WarningEntryGraph>, ort: Ort) {
                // The views are pushed to the launcher before success is reported, so a true
                // result means the widget already shows the new data.
                updateWidgetViews(config, ort, warningsData)
                widgetLoadedCallback(true)
            }

            override fun onFailure(e: Exception) {
                widgetLoadedCallback(false)
            }
        })
    }

    /**
     * Returns null when nothing is stored for this widget type and id, or when Moshi throws
     * JsonDataException while reading the stored string.
     */
    override fun loadConfig(): WarningWidgetConfig? {
        return WidgetStorage.getInstance(context).getWidgetConfig(widgetType, appWidgetId)?.let { configString ->
            try {
                MoshiProvider.buildMoshi().adapter(WarningWidgetConfig::class.java)
                    .fromJson(configString)
            } catch (e: JsonDataException) {
                // Parse failures are reported to Sentry at warning level instead of the default
                // error level.
                Sentry.captureException(e) { setSentryWarningLevel(it) }
                null
            }
        }
    }

    private fun updateWidgetViews(
        widgetConfig: WarningWidgetConfig,
        ort: Ort,
        warningsData: ArrayList<WarningEntryGraph>
    ) {
        val appWidgetManager = AppWidgetManager.getInstance(context)
        // Passing true renders the background alpha and the tap-to-open intent; widgetSize comes
        // from the base controller.
        val views = buildRemoteViews(context, widgetConfig, ort, warningsData, widgetSize, true)
        appWidgetManager.updateAppWidget(appWidgetId, views)
    }

    /**
     * Bridges the asynchronous loading chain back to the caller; the Ort passed on success is the
     * place actually queried, which may be a GPS-resolved commune rather than the config's earlier
     * one.
     */
    interface WarningsLoadedCallback {
        fun onWarningsLoaded(warningsData: ArrayList<WarningEntryGraph>, ort: Ort)
        fun onFailure(e: Exception)
    }

    companion object {
        private val dateFormatter: DateFormatter = DateFormatter.getInstance()

        private fun setSentryWarningLevel(scope: IScope) {
            scope.setLevel(SentryLevel.WARNING)
        }

        private fun onWarningsLoaded(
            requestTag: String,
            warningsLoadedCallback: WarningsLoadedCallback,
            ort: Ort,
            result: WarningsHomescreen,
            request: CacheHeaderJsonRequest<WarningsHomescreen>
        ) {
            // The response maps warnings by place id, so a missing key becomes an empty list and
            // later shows the no-warnings layout.
            val warningsData = result.warnings.get(requestTag) ?: ArrayList()
            warningsLoadedCallback.onWarningsLoaded(warningsData, ort)
        }

        private fun onError(warningsLoadedCallback: WarningsLoadedCallback, e: Exception) {
            warningsLoadedCallback.onFailure(e)
        }

        /**
         * Size classes come from the width: 180 to 250 inclusive is medium, above 250 is large,
         * and below 180 is neither. For example, 250 gives medium, 251 large and 179 small.
         */
        fun buildRemoteViews(context: Context, widgetConfig: WarningWidgetConfig, ort: Ort, warningsData: ArrayList<WarningEntryGraph>, widgetSize: Size, renderBackground: Boolean): RemoteViews {
            val medium = widgetSize.width in 180..250
            val large = widgetSize.width > 250

            val packageName = context.packageName
            val layout = if (widgetConfig.colorScheme.isDarkmode(context)) {
                R.layout.widget_frame_darkmode
            } else {
                R.layout.widget_frame_lightmode
            }

            val views = RemoteViews(packageName, layout)
            if (renderBackground) {
                // Scales the configured alpha to the 0–255 range of setImageAlpha; for example 0.5
                // gives 127, because toInt truncates 127.5.
                views.setInt(
                    R.id.widgetBackground,
                    "setImageAlpha",
                    (widgetConfig.alpha * 255).toInt()
                )

                val mainIntent = Intent(context, MainActivity::class.java)
                mainIntent.putExtra("INTENT_EXTRA_ORT", ort)
                mainIntent.action = widgetConfig.clickAction.intentAction

                // The widget id serves as the request code, so each widget keeps its own
                // PendingIntent. FLAG_UPDATE_CURRENT replaces the extras of an existing one with
                // the current place.
                views.setOnClickPendingIntent(
                    R.id.widget_main_layout,
                    PendingIntent.getActivity(
                        context,
                        widgetConfig.widgetId,
                        mainIntent,
                        PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
                    )
                )
            } else {
                // Without a background, no tap intent is attached to the main layout either.
                views.setViewVisibility(R.id.widgetBackground, View.GONE)
            }

            views.setTextViewText(R.id.widget_location_text, ort.name)
            if (!widgetConfig.isGps) {
                // Passing 0 for all four sides clears any drawables beside the location name for
                // widgets not using GPS.
                views.setTextViewCompoundDrawables(R.id.widget_location_text, 0, 0, 0, 0)
            }

            if (widgetConfig.isHideEditButton) {
                views.setViewVisibility(R.id.widget_config_button, View.GONE)
            } else {
                views.setViewVisibility(R.id.widget_config_button, View.VISIBLE)
                val widgetSettingsIntent = Intent(context, WarningWidgetConfigActivity::class.java)
                widgetSettingsIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetConfig.widgetId)
                views.setOnClickPendingIntent(
                    R.id.widget_config_button,
                    PendingIntent.getActivity(
                        context,
                        widgetConfig.widgetId,
                        widgetSettingsIntent,
                        PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
                    )
                )

                // Adds 28 dp of left padding to the location container only when the edit button
                // is shown; a hidden button leaves the layout's own padding.
                views.setViewPadding(
                    R.id.widget_location_container,
                    DimensionUtil.dpToPx(context.resources, 28),
                    0,
                    0,
                    0
                )
            }

            // Clears the list container first, so entries are only added below.
            views.removeAllViews(R.id.widgetWarningList)

            // With no warnings, a single placeholder row is added and the method returns before
            // any date formats are built.
            if (warningsData.isEmpty()) {
                views.addView(
                    R.id.widgetWarningList,
                    RemoteViews(packageName, R.layout.widget_ixvilin_no_warnings)
                )
                return views
            }

            // The deduplicated list drives which entries appear, but the valid-time check below
            // still uses the size of the raw warningsData.
            val relevantWarningsData = GraphUtils.distinctByTypeAndLevel(warningsData)

            // Times are formatted in the Berlin zone with the app's locale. The later
            // replace(".,", ",") drops a period after an abbreviated weekday, turning "Mo., 14:00"
            // into "Mo, 14:00".
            val warningDateFormat = SimpleDateFormat("EE, HH:mm", LocaleProvider.getLocale(context))
            warningDateFormat.timeZone = DateFormatter.berlinTimeZone
            val warningTimeFormat = SimpleDateFormat("HH:mm", LocaleProvider.getLocale(context))
            warningTimeFormat.timeZone = DateFormatter.berlinTimeZone

            val firstEntry = relevantWarningsData[0]
            // The first warning gets the prominent row: the medium layout at medium width, and the
            // "first" layout for both small and large widths.
            var warningViews =
                if (medium) {
                    RemoteViews(packageName, R.layout.widget_warning_medium)
                } else RemoteViews(packageName, R.layout.widget_warning_first)
            // The warning icon is tinted with the color for the entry's level.
            warningViews.setInt(
                R.id.warningIcon,
                "setColorFilter",
                PhaenologyColors.getCategoryColor(firstEntry.level, context)
            )
            warningViews.setImageViewResource(
                R.id.warningTypeIcon,
                WarningWidgetHelper.getTypeIconRes(firstEntry.type, context.resources)
            )

            // Level 1 uses the minor warning icon; every other level uses the standard one.
            if (firstEntry.level == 1) {
                warningViews.setImageViewResource(R.id.warningIcon, R.drawable.ic_warning_minor)
            } else {
                warningViews.setImageViewResource(R.id.warningIcon, R.drawable.ic_warning)
            }

            val type = context.resources.getStringArray(R.array.ixvilin_warning_type_names)[firstEntry.type]
            val strLevel = if (firstEntry.level == 1) {
                context.resources.getString(R.string.str_warning_level_ption)
            } else {
                context.resources.getString(R.string.str_warning_level) + " " + firstEntry.level
            }

            // The valid time is shown when there is only one raw warning or the width is at least
            // 180. A 160-wide widget with two warnings hides it.
            if (warningsData.size == 1 || large || medium) {
                val startDate = warningDateFormat.format(firstEntry.start).replace(".,", ",")
                // An end on the same day shows only "HH:mm". For example, Mon 14:00–20:00 reads
                // "Mo, 14:00" to "20:00", while an end on the next day gets its weekday too.
                val endTime: String = if (dateFormatter.isSameDay(firstEntry.start, firstEntry.end)) {
                    warningTimeFormat.format(firstEntry.end)
                } else {
                    warningDateFormat.format(firstEntry.end).replace(".,", ",")
                }
                val validTime = context.resources.getString(R.string.str_valid_time, startDate, endTime)
                warningViews.setTextViewText(R.id.widget_valid_time_text, validTime)
            } else {
                warningViews.setViewVisibility(R.id.widget_valid_time_text, View.GONE)
            }

            views.addView(R.id.widgetWarningList, warningViews)

            // All entries after the first are handed together to one widget_warning view; colorInt
            // holds a color resource id chosen by scheme, not a resolved color.
            if (relevantWarningsData.size > 1) {
                val colorInt = if (widgetConfig.colorScheme.isDarkmode(context)) {
                    R.color.widget_text_darkmode
                } else {
                    R.color.widget_text_lightmode
                }

                warningViews = RemoteViews(packageName, R.layout.widget_warning)
                WarningWidgetHelper.updateWidget(
                    context,
                    relevantWarningsData.subList(1, relevantWarningsData.size),
                    warningViews,
                    colorInt
                )
                views.addView(R.id.widgetWarningList, warningViews)
            }
            return views
        }

        fun requestWarnings(context: Context, ort: Ort, warningsLoadedCallback: WarningsLoadedCallback) {
            val requestTag = ort.ortId
            // The place id is URL-encoded and appended to the base URL. UTF-8 is always supported
            // on the JVM, so the raw-id fallback only guards the checked exception.
            val requestUrl = ApiConfig.homescreenWarningsUrl() + try {
                URLEncoder.encode(requestTag, "UTF-8")
            } catch (e: UnsupportedEncodingException) {
                requestTag
            }
            val homescreenRequest = HttpRequest(requestUrl)
            // The response language follows the widget_api_lang string resource, so it changes
            // with the app's resource locale.
            homescreenRequest.addHeader("Accept-Language", context.getString(R.string.widget_api_lang))

            Log.d("requestWarnings", homescreenRequest.toString())
            val request = CacheHeaderJsonRequest<WarningsHomescreen>(
                homescreenRequest,
                WarningsHomescreen::class.java,
                true
            )
            // The success and error callbacks route to the companion helpers, which forward to the
            // caller's WarningsLoadedCallback; the place id doubles as the key into the result
            // map.
            val task = ImageTask<WarningsHomescreen, CacheHeaderJsonRequest<WarningsHomescreen>>()
            task.setSuccessCallback { result: WarningsHomescreen, request: CacheHeaderJsonRequest<WarningsHomescreen> ->
                onWarningsLoaded(requestTag, warningsLoadedCallback, ort, result, request)
            }.setErrorCallback { e: Exception ->
                onError(warningsLoadedCallback, e)
            }.load(request)
        }

        /**
         * GPS widgets resolve their location inside an application-scope coroutine. Widgets
         * without GPS request at once on the calling thread using the stored place.
         */
        fun prepareLoadingWarnings(context: Context, widgetConfig: WarningWidgetConfig, warningsLoadedCallback: WarningsLoadedCallback) {
            val metadataDB = MetadataManager.getInstance(context).getDB()
            if (widgetConfig.isGps) {
                val locationService = LocationService.getInstance(context)


                applicationScope().launch {
                    try {
                        val location = locationService.getCurrentLocationDebug(LocationPermissionHelper.requiredAccuracy())
                        // Coordinates are narrowed to Float for the nearest-commune lookup in the
                        // metadata database.
                        val newOrt = metadataDB.getNearestCommune(location.latitude.toFloat(), location.longitude.toFloat())
                        // This mutates the caller's config object as well as the stored copy.
                        widgetConfig.ort = newOrt
                        // Saving before the request keeps the resolved commune even if the
                        // warnings request later fails.
                        saveConfig(context, widgetConfig)
                        requestWarnings(context, newOrt, warningsLoadedCallback)
                    } catch (e: LoadException) {
                        // fall back to the last stored location
                        requestWarnings(context, widgetConfig.ort, warningsLoadedCallback)
                    }
                }
            } else {
                requestWarnings(context, widgetConfig.ort, warningsLoadedCallback)
            }
        }

        /**
         * Gson writes this JSON and loadConfig reads it back with Moshi, so both must serialize
         * the config's fields under the same names.
         */
        fun saveConfig(context: Context, config: WarningWidgetConfig) {
            WidgetStorage.getInstance(context)
                .saveWidgetConfig("Warning", config.widgetId, Gson().toJson(config))
        }
    }
}
