/*
 * Receives alarm broadcasts that refresh or cancel push notifications, and schedules the refresh
 * alarms. scheduleRefresh stores the id as the notificationId extra on a "refresh" intent. When
 * the alarm fires, onReceive reads that extra back and sends it to the GPS or the regular refresh
 * handler. It holds a partial wake lock the whole time.
 */
package de.weldaro.ixvilin.net.push;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;

import de.weldaro.ixvilin.gpspush.GpsPushHandler;

public class GCMNotificationTimer extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        PowerManager.WakeLock wakeLock = pm.newWakeLock(
                android.os.PowerManager.PARTIAL_WAKE_LOCK, "dwd.GCMNotificationTimer");
        // The wake lock keeps the CPU running until the handler returns, and the finally block
        // releases it even if a handler throws.
        wakeLock.acquire();
        try {
            // A missing extra yields 0, and any action other than refresh or cancel does nothing.
            int notificationId = intent.getIntExtra("notificationId", 0);
            if ("refresh".equals(intent.getAction())) {
                // notification id 47 belongs to the GPS push
                if (notificationId == 47)
                    GpsPushHandler.refreshGpsNotification(context);
                else
                    PushNotificationHandler.refreshNotification(context, notificationId);
            } else if ("cancel".equals(intent.getAction())) {
                PushNotificationHandler.cancelNotification(context, notificationId);
            }
        } finally {
            wakeLock.release();
        }
    }

    /**
     * Every call uses request code 0 with the same action and target, so it matches the same
     * PendingIntent and replaces any pending refresh alarm and its id. time is wall-clock
     * milliseconds, and an RTC alarm does not wake the device.
     */
    public static void scheduleRefresh(Context context, long time, int regionId) {
        AlarmManager alarm = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent i = new Intent(context, GCMNotificationTimer.class);
        i.setAction("refresh");
        i.putExtra("notificationId", regionId);
        alarm.set(AlarmManager.RTC, time, PendingIntent.getBroadcast(context, 0, i,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
    }
}
