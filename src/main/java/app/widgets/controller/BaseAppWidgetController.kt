/*
 * Base for home-screen widget controllers, each bound to one app widget id. load decides what is
 * drawn. With no stored config it shows the setup layout. Otherwise it can first show an open-app
 * layout as a loading state, then hands off to the subclass's loadContent, and a synchronous
 * exception from loadContent becomes a false callback. showRefreshError swaps in an error layout
 * whose tap sends a manual-refresh broadcast. Each drawing method replaces the widget's whole
 * RemoteViews.
 */
package app.widgets.controller

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.Context
import android.content.Intent
import android.util.Log
import android.util.Size
import android.widget.RemoteViews
import de.weldaro.ixvilin.R
import de.weldaro.ixvilin.base.MainActivity
import de.weldaro.ixvilin.util.ContextUtils
import de.weldaro.ixvilin.widgets.common.BaseAppWidgetProvider
import de.weldaro.ixvilin.widgets.common.ManualWidgetRefreshReceiver
import de.weldaro.ixvilin.widgets.common.model.BaseWidgetConfig

abstract class BaseAppWidgetController protected constructor(protected val context: Context, val appWidgetId: Int) {

    abstract val widgetType: String
    /**
     * A null result makes load show the setup layout instead of any content.
     */
    abstract fun loadConfig(): BaseWidgetConfig?
    abstract val refreshInterval: Long
    /**
     * WidgetControllerFactory.isWidgetPlaced uses this class to list the widget ids bound to the
     * provider.
     */
    abstract val providerClass: Class<out BaseAppWidgetProvider?>
    /**
     * load catches exceptions thrown while this call runs and reports them as false; failures that
     * happen after it returns are not caught there.
     */
    protected abstract fun loadContent(showLoading: Boolean, widgetLoadedCallback: (Boolean) -> Unit)

    // Shown while the widget has no configuration yet
    private fun updateWidget() {
        val appWidgetManager = AppWidgetManager.getInstance(context)
        val views = RemoteViews(context.packageName, R.layout.appwidget_setup)
        appWidgetManager.updateAppWidget(appWidgetId, views)
    }

    protected val widgetSize: Size
        get() {
            val appWidgetManager = AppWidgetManager.getInstance(context)

            val bundle = appWidgetManager.getAppWidgetOptions(appWidgetId)
            // In portrait the minimum width is paired with the maximum height, and in landscape
            // the maximum width with the minimum height; all values are the host's dp bounds.
            return if (ContextUtils.isPortrait(context)) {
                Size(bundle.getInt(AppWidgetManager.OPTION_APPWIDGET_MIN_WIDTH), bundle.getInt(AppWidgetManager.OPTION_APPWIDGET_MAX_HEIGHT))
            } else {
                Size(bundle.getInt(AppWidgetManager.OPTION_APPWIDGET_MAX_WIDTH), bundle.getInt(AppWidgetManager.OPTION_APPWIDGET_MIN_HEIGHT))
            }
        }

    fun load(showLoading: Boolean, widgetLoadedCallback: (Boolean) -> Unit) {
        // A missing config counts as a successful load: the setup layout is drawn and the callback
        // receives true.
        if (loadConfig() == null) {
            updateWidget()
            widgetLoadedCallback(true)
            return
        }

        // The open-app layout doubles as the loading state and is drawn only when the caller asks
        // for it.
        if (showLoading) {
            setOpenAppClickIntent()
        }
        try {
            loadContent(showLoading, widgetLoadedCallback)
        } catch (e: Exception) {
            Log.e("BaseAppWidgetController", e.message, e)
            widgetLoadedCallback(false)
        }
    }

    /**
     * Redraws the widget from its stored config without the loading state; the result is not
     * awaited.
     */
    fun update() = load(false) {}

    fun showRefreshError() {
        val appWidgetManager = AppWidgetManager.getInstance(context)

        val clickIntent = Intent(context, ManualWidgetRefreshReceiver::class.java)
        clickIntent.putExtra("widgetid", appWidgetId)
        clickIntent.putExtra("widgettype", widgetType)

        // Extras are not part of PendingIntent identity. The widget id is the request code, so
        // every widget has its own PendingIntent, and FLAG_UPDATE_CURRENT refreshes its extras with
        // this widget's id and type.
        val clickPendingIntent = PendingIntent.getBroadcast(
            context,
            appWidgetId, clickIntent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )

        val views = RemoteViews(context.packageName, R.layout.appwidget_refresh_error)
        views.setOnClickPendingIntent(R.id.widget_refresh_failed, clickPendingIntent)
        Log.d("showError", "widget id: $appWidgetId")
        appWidgetManager.updateAppWidget(appWidgetId, views)
    }

    fun setOpenAppClickIntent() {
        val appWidgetManager = AppWidgetManager.getInstance(context)

        val clickIntent = Intent(context, MainActivity::class.java)
        // Uses request code 0 and no extras, so every widget gets an equivalent PendingIntent that
        // only starts MainActivity.
        val clickPendingIntent = PendingIntent.getActivity(context, 0,
            clickIntent, PendingIntent.FLAG_IMMUTABLE)

        val views = RemoteViews(context.packageName, R.layout.appwidget_open_app)
        views.setOnClickPendingIntent(R.id.widget_open_app_container, clickPendingIntent)
        appWidgetManager.updateAppWidget(appWidgetId, views)
    }
}
