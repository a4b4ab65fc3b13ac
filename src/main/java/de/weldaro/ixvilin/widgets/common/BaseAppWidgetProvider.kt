/*
 * Refreshes widgets when their options change, and lets a launcher resize broadcast stand in for
 * options updates until a regular one arrives. onReceive updates two process-wide flags, may turn
 * that broadcast into an updateAppWidgetOptions call, and only then passes the intent to
 * AppWidgetProvider. The base class then dispatches it to onAppWidgetOptionsChanged or onUpdate.
 */
package de.weldaro.ixvilin.widgets.common

import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.Context
import android.content.Intent
import android.os.Bundle

abstract class BaseAppWidgetProvider : AppWidgetProvider() {
    companion object {
        /**
         * These flags are shared by every subclass and instance in the process. resizing is true
         * only between resizeWidget's own options update and the next onReceive. resizeOptionsSeen
         * is never cleared once it becomes true.
         */
        private var resizing = false
        private var resizeOptionsSeen = false
    }

    override fun onAppWidgetOptionsChanged(
        context: Context,
        appWidgetManager: AppWidgetManager,
        appWidgetId: Int,
        newOptions: Bundle?
    ) {
        applyWidgetOptions(context, appWidgetId)

        // The unlock and configuration receivers are registered only when this refresh reports
        // success. Their register methods ignore widget types that are not in their lists.
        if (WidgetRefreshService.refreshWidget(context, appWidgetId, getWidgetType(), true)) {
            UserPresentWidgetRefreshBroadcastReceiver.register(context, getWidgetType())
            OrientationChangeBroadcastReceiver.register(context, getWidgetType())
        }
    }

    override fun onReceive(context: Context, intent: Intent?) {
        // A null intent or an intent without an action returns early, so it never reaches
        // super.onReceive.
        if (intent == null || intent.action == null) return

        if (AppWidgetManager.ACTION_APPWIDGET_OPTIONS_CHANGED == intent.action) {
            intent.getBundleExtra(AppWidgetManager.EXTRA_APPWIDGET_OPTIONS)?.takeIf {
                it.containsKey(AppWidgetManager.OPTION_APPWIDGET_MIN_WIDTH)
            }?.let {
                // An options broadcast with a minimum width counts as a regular update unless
                // resizeWidget caused it. In that case the broadcast arrives while resizing is
                // still true and is ignored.
                if (!resizing) {
                    resizeOptionsSeen = true
                }
            }
        }

        resizing = false

        // launcher-specific resize broadcast, only used while no regular options update has arrived
        if (!resizeOptionsSeen && "com.sec.android.widgetapp.APPWIDGET_RESIZE" == intent.action) {
            resizeWidget(context, intent)
        }

        // AppWidgetProvider's dispatch runs only after the resize flags above are settled.
        super.onReceive(context, intent)

    }

    private fun resizeWidget(context: Context, intentInner: Intent) {
        val appWidgetManager = AppWidgetManager.getInstance(context)
        val widgetId = intentInner.getIntExtra("widgetId", 0)
        val spanx = intentInner.getIntExtra("widgetspanx", 0)
        val spany = intentInner.getIntExtra("widgetspany", 0)
        // Missing extras read as 0 and fail this check. Each span is multiplied by 74 and stored
        // as both the minimum and the maximum: spanx 3 and spany 2 give a width of 222 and a
        // height of 148.
        if (widgetId > 0 && spanx > 0 && spany > 0) {
            val op = Bundle()
            val w = spanx * 74
            val h = spany * 74
            op.putInt(AppWidgetManager.OPTION_APPWIDGET_MIN_WIDTH, w)
            op.putInt(AppWidgetManager.OPTION_APPWIDGET_MIN_HEIGHT, h)
            op.putInt(AppWidgetManager.OPTION_APPWIDGET_MAX_WIDTH, w)
            op.putInt(AppWidgetManager.OPTION_APPWIDGET_MAX_HEIGHT, h)
            // This is set before the call, so the options broadcast that the call triggers is not
            // mistaken for a regular update.
            resizing = true
            appWidgetManager.updateAppWidgetOptions(widgetId, op)
        }
    }

    override fun onUpdate(
        context: Context,
        appWidgetManager: AppWidgetManager,
        appWidgetIds: IntArray
    ) {
        WidgetRefreshService.scheduleAllProviders(context)
    }

    /**
     * The returned type is passed to the refresh and to both receiver registrations.
     */
    protected abstract fun getWidgetType(): String

    protected abstract fun applyWidgetOptions(context: Context, appWidgetId: Int)
}
