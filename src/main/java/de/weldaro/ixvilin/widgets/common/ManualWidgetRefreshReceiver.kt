package de.weldaro.ixvilin.widgets.common

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

/**
 * Target of the "retry" tap on a widget's refresh-error view (BaseAppWidgetController.showRefreshError),
 * which puts the widget's id and type into the extras "widgetid" and "widgettype".
 */
class ManualWidgetRefreshReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        // Without a type no controller can be built, so the tap is dropped.
        val widgetType = intent.getStringExtra("widgettype") ?: return
        val widgetId = intent.getIntExtra("widgetid", 0)
        // A manual refresh shows the loading state and, should it fail again, the error view.
        if (WidgetRefreshService.refreshWidget(context, widgetId, widgetType, true)) {
            WidgetRefreshService.scheduleRepeatingJob(context, widgetId, widgetType)
        }
    }
}
