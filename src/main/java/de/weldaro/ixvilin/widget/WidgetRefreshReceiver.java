/*
 * Turns a scheduled alarm into a start of WidgetRefreshService for one widget. scheduleRefresh
 * arms an AlarmManager alarm whose broadcast comes back to onReceive, which forwards the widget id
 * and type as extras.
 */
package de.weldaro.ixvilin.widget;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import java.util.Date;

@Deprecated
public class WidgetRefreshReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(final Context context, final Intent intent) {
		// Because this returns before the action check, no service is started on Lollipop or
		// later, even for alarms armed earlier.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			return;
		}
        if ("refresh_widget".equals(intent.getAction())) {
            context.startService(new Intent(context, WidgetRefreshService.class)
                    .putExtra("widgetid", intent.getIntExtra("widgetid", 0))
                    .putExtra("widgettype", intent.getStringExtra("widgettype")));
        }
    }

    protected static void scheduleRefresh(Context context, int widgetId, String widgetType, long time) {
        Log.d("WidgetRefreshReceiver", "scheduled to " + new Date(time).toString());
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent intentToFire = new Intent(context, WidgetRefreshReceiver.class);
        intentToFire.setAction("refresh_widget");
        intentToFire.putExtra("widgetid", widgetId);
        intentToFire.putExtra("widgettype", widgetType);
        // Using widgetId as the request code keeps one pending alarm per widget, so rescheduling
        // the same id replaces its extras and time rather than adding a second alarm.
        PendingIntent pi = PendingIntent.getBroadcast(context, widgetId,
                intentToFire, PendingIntent.FLAG_UPDATE_CURRENT);
        am.set(AlarmManager.RTC, time, pi);
    }

}
