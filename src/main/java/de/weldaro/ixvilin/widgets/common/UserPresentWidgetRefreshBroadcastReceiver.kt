/*
 * Refreshes every placed widget of five known types when the user unlocks the device, at most once
 * per five minutes in this process. A single private instance is registered at runtime on the
 * application context. For each type it finds the provider's widget ids through a controller,
 * refreshes each one, and schedules a repeating job when the refresh succeeds.
 */
package de.weldaro.ixvilin.widgets.common

import android.appwidget.AppWidgetManager
import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.Build
import app.widgets.controller.WidgetControllerFactory

class UserPresentWidgetRefreshBroadcastReceiver private constructor() : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent?) {
        if (intent?.action == Intent.ACTION_USER_PRESENT) {
            android.util.Log.d("UserPresentReceiver", "onReceive ${intent?.action}")
            // The window is 300000 ms. After a refresh at time t, an unlock at t plus 4 minutes is
            // skipped and an unlock at t plus 6 minutes proceeds.
            if (lastRefreshTime > System.currentTimeMillis() - 5 * 60 * 1000) {
                // skip if less than 5 minutes
                android.util.Log.d("UserPresentReceiver", "skipped")
                return
            }

            // The timestamp is stored before the loop, so the next window starts even if
            // individual refreshes fail.
            lastRefreshTime = System.currentTimeMillis()
            for (type in widgetTypes) {
                val controller = WidgetControllerFactory.createController(type,0, context)
            val widgetIds = AppWidgetManager.getInstance(context).getAppWidgetIds(
                ComponentName(context, controller.providerClass)
            )

            widgetIds.forEach { widgetId ->
                if (WidgetRefreshService.refreshWidget(context, widgetId, type, false)) {
                    WidgetRefreshService.scheduleRepeatingJob(context, widgetId, type)
                }
            }
            }
        }
    }

    companion object {
        private val instance = UserPresentWidgetRefreshBroadcastReceiver()
        private val widgetTypes = listOf("Product" , "CurrentWeather" , "ValdaTro"  , "LongtermForecast" , "Warning")
        /**
         * This is held only in memory and starts at 0, so the first unlock after the process
         * starts always passes the check.
         */
        private var lastRefreshTime: Long = 0

        /**
         * Only the five listed types lead to registration. On API 33 and later, the receiver is
         * registered as not exported.
         */
        fun register(context: Context, widgetType: String) {
            if(!widgetTypes.contains(widgetType)){
                return
            }

            val intentFilter = android.content.IntentFilter(Intent.ACTION_USER_PRESENT)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
                context.applicationContext.registerReceiver(
                    instance,
                    intentFilter,
                    Context.RECEIVER_NOT_EXPORTED
                )
            else context.applicationContext.registerReceiver(
                instance,
                intentFilter
            )
        }
    }
}
