/*
 * Refreshes every placed widget of five known types after a configuration change. A single private
 * instance is registered at runtime on the application context. For each type it looks up the
 * provider class through a controller, refreshes each widget id of that provider, and schedules a
 * repeating job for each refresh that succeeds.
 */
package de.weldaro.ixvilin.widgets.common

import android.appwidget.AppWidgetManager
import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.Build
import app.widgets.controller.WidgetControllerFactory

class OrientationChangeBroadcastReceiver private constructor() : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent?) {
        // Actions other than a configuration change are ignored.
        if (intent?.action == Intent.ACTION_CONFIGURATION_CHANGED) {
            android.util.Log.d("UserPresentReceiver", "onReceive ${intent?.action}")

            for (type in widgetTypes) {
                // The controller is created with 0 as its second argument and is used here only
                // for its providerClass.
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
        /**
         * The private constructor makes this the only instance, so every registration uses the
         * same receiver object.
         */
        private val instance = OrientationChangeBroadcastReceiver()
        private val widgetTypes = listOf("Product" , "CurrentWeather" , "ValdaTro"  , "LongtermForecast" , "Warning")

        fun register(context: Context, widgetType: String) {
            // Unknown widget types return before anything is registered.
            if(!widgetTypes.contains(widgetType)){
                return
            }

            val intentFilter = android.content.IntentFilter(Intent.ACTION_CONFIGURATION_CHANGED)
            // On API 33 and later, the receiver is registered with RECEIVER_NOT_EXPORTED. Older
            // versions use the two-argument overload, which has no such flag.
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
