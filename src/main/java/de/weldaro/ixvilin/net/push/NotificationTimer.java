/*
 * Handles the alarm broadcasts behind notifications, and builds, schedules and cancels the
 * PendingIntents that deliver them. Each intent carries a notificationId and a group, and
 * onReceive chooses its work by the intent action. A refresh for id 47 updates the GPS push
 * notifications. Cancel dismisses one warning, and remove-all clears a group's stored warnings.
 * Unschedule-cancel rebuilds the cancel intent and removes its pending alarm. Every branch except
 * refresh needs a non-null group and otherwise does nothing.
 */
package de.weldaro.ixvilin.net.push;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import de.weldaro.ixvilin.gpspush.GpsPushHandler;

public class NotificationTimer extends BroadcastReceiver {

    public static final String ACTION_REFRESH = "refresh";
    public static final String ACTION_CANCEL = "cancel";
    public static final String ACTION_UNSCHEDULE_CANCEL = "unschedule_cancel";
    public static final String ACTION_REMOVE_ALL_GROUP = "remove_all_group";

    @Override
    public void onReceive(Context context, Intent intent) {
        // A missing extra yields 0, which matches none of the handled ids.
        int notificationId = intent.getIntExtra("notificationId", 0);
        String group = intent.getStringExtra("group");

        if (ACTION_REFRESH.equals(intent.getAction())) {
            switch (notificationId) {
                // Only id 47 is handled on refresh; any other id falls through the later checks,
                // and none of them match the refresh action, so nothing happens.
                case 47: // id of the GPS push notification
                    GpsPushHandler.updatePushNotifications(context);
                    return;
            }
        }

        if (ACTION_CANCEL.equals(intent.getAction())) {
            if (group != null) {
                System.out.println("ACTION_CANCEL: " + notificationId + " und Group: " + group);
                NotificationFactory.dismissWarning(context, notificationId, group);
            }
            return;
        }

        if (ACTION_UNSCHEDULE_CANCEL.equals(intent.getAction())) {
            if (group != null) {
                System.out.println("ACTION_UNSCHEDULE_CANCEL: " + notificationId + " und Group: " + group);
                // The rebuilt PendingIntent matches the scheduled one because PendingIntent
                // identity uses the request code and Intent.filterEquals (action and component),
                // not the extras.
                cancelAlarm(context, createNotificationIntent(context, ACTION_CANCEL, notificationId, group));
            }
            return;
        }

        if (ACTION_REMOVE_ALL_GROUP.equals(intent.getAction())) {
            if (group != null) {
                System.out.println("ACTION_REMOVE_ALL_GROUP: " + notificationId + " und Group: " + group);
                NotificationFactory.clearStoredWarnings(context, group);
            }
            return;
        }
    }

    public static void cancelAlarm(Context context, PendingIntent pendingIntent) {
        AlarmManager manager = ((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));
        if (manager != null) {
            manager.cancel(pendingIntent);
        }
    }

    public static PendingIntent createNotificationIntent(Context context, String action, int notificationId, String group) {

        Intent updateIntent = new Intent(context, NotificationTimer.class);
        updateIntent.setAction(action);
        updateIntent.putExtra("notificationId", notificationId);

        // Group für removal aller Alerts gruppe wichtig
        updateIntent.putExtra("group", group);

        // Using notificationId as the request code keeps the intents for different ids with the
        // same action as separate PendingIntents.
        return PendingIntent.getBroadcast(context, notificationId, updateIntent, PendingIntent.FLAG_IMMUTABLE);
    }

    public static void scheduleAlarm(
            Context context,
            long millisUntilAlarm,
            PendingIntent pendingIntent
    ) {
        AlarmManager manager = ((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));
        if (manager != null) {
            // With RTC the trigger value is read as wall-clock milliseconds since the epoch, and
            // the alarm does not wake a sleeping device.
            manager.set(AlarmManager.RTC, millisUntilAlarm, pendingIntent);
        }
    }

}
