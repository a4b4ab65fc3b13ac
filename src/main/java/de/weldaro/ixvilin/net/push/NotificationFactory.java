/*
 * Turns push payload maps into Android notifications that are grouped per channel.
 * onMessageReceived parses the fields, enqueuePushWarning picks a channel and a base id from the
 * warning type or group, and showWarningNotification stores the warning, drops expired ones and
 * posts it on its own; once two or more are active, it also posts a group summary that lists them.
 * Each channel's warnings are kept as one Gson JSON map in the "pref_notifications" preferences,
 * keyed by notification id, and storing, removal, clearing and expiry cleanup all rewrite that
 * entry. dismissWarning and cancelGroupNotifications remove entries and cancel posted
 * notifications, and dismissWarning redraws the summary from what remains.
 */
package de.weldaro.ixvilin.net.push;

import androidx.core.app.NotificationCompat;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.RingtoneManager;
import android.net.Uri;
import android.service.notification.StatusBarNotification;
import android.util.Log;

import androidx.annotation.Keep;

import com.google.gson.Gson;

import app.milezo.color.PhaenologyColors;

import de.weldaro.ixvilin.R;
import de.weldaro.ixvilin.base.MainActivity;
import de.weldaro.ixvilin.db.StorageManager;
import de.weldaro.ixvilin.gpspush.pollen.PollenLoadSeverity;
import de.weldaro.ixvilin.util.WarningWidgetHelper;
import de.weldaro.ixvilin.util.ValueFormatter;
import de.weldaro.ixvilin.util.ContextUtils;
import de.weldaro.ixvilin.util.ReportDialogFragment;
import de.weldaro.ixvilin.widgets.common.WidgetRefreshService;

import io.sentry.SentryLevel;
import io.sentry.Sentry;
import io.sentry.IScope;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class NotificationFactory {

    @Keep
    private static class PushWarning implements Comparable<PushWarning> {
        String point;
        String ort;
        String summary;
        String msg;
        int warnType;
        int warnLevel;
        long validFrom;
        long validTo;
        String payload;
        int groupId;

        public PushWarning(String point, String ort, String summary, String msg, int warnType, int warnLevel, long validFrom, long validTo, String payload, int groupId) {
            this.point = point;
            this.ort = ort;
            this.summary = summary;
            this.msg = msg;
            this.warnType = warnType;
            this.warnLevel = warnLevel;
            this.validFrom = validFrom;
            this.validTo = validTo;
            this.payload = payload;
            this.groupId = groupId;
        }

        /**
         * Sort weight: warnLevel 1 always weighs 3.5, then types 8 and 9 get fixed weights of 1.5
         * and 1.4, and any other warning weighs its level. For example, type 8 at level 4 weighs
         * 1.5, and type 3 at level 2 weighs 2.
         */
        private float getWarnLevelWeight() {
            if (warnLevel == 1)
                return 3.5f;
            else if (warnType == 8)
                return 1.5f;
            else if (warnType == 9)
                return 1.4f;
            return warnLevel;
        }

        /**
         * The arguments are swapped, so an ascending sort puts the heaviest weight first; weights
         * 2, 3.5 and 1.4 sort as 3.5, 2, 1.4.
         */
        @Override
        public int compareTo(PushWarning compare) {
            return Float.compare(compare.getWarnLevelWeight(), getWarnLevelWeight());
        }
    }

    /**
     * A concrete subclass whose superclass carries the Integer and PushWarning type arguments, so
     * Gson can decode straight into it with a class literal; JSON object keys are read back as
     * Integer ids.
     */
    @Keep
    private static class PushWarningMap extends HashMap<Integer, PushWarning> {
        private static final long serialVersionUID = 1L;
    }

    /**
     * Scope callback passed to Sentry.captureException in onMessageReceived, so that failures in
     * the cache and widget step are reported at warning level.
     */
    public static void setSentryWarningLevel(IScope scope) {
        scope.setLevel(SentryLevel.WARNING);
    }

    /**
     * Picks the base notification id and the channel from warnType first and groupId second, so
     * types 12, 10, 14, 15 and 17 win over a group id. For example, type 3 with groupId 7 gets 48
     * and the sammelalarmierung channel, while type 3 with groupId -1 keeps 42 on "channel_push".
     */
    private static void enqueuePushWarning(Context context, String point, String ort, String summary, String msg, int warnType, int warnLevel, long validFrom, long validTo, String payload, int groupId) {
        int notificationId = 42;
        String notificationChannelName = "channel_push";

        if (warnType == 12) {
            notificationId = 44;
            notificationChannelName = "channel_push_sturmflut";

        } else if (warnType == 10) {
            notificationId = 43;
            notificationChannelName = "channel_push_hochwasser";
        } else if (warnType == 14) {
            notificationId = 45;
            notificationChannelName = "channel_push_binnensee";
        } else if (warnType == 15) {
            notificationId = 46;
            notificationChannelName = "channel_push_warnvideo";
        } else if (warnType == 17) {
            notificationId = 49;
            notificationChannelName = "channel_push_phaeno_reminder";
        } else if (groupId != -1) {
            notificationId = 48;
            notificationChannelName = "channel_push_sammelalarmierung";
        }

        // When channels are flagged as broken, the plain channel is deleted and the "_1" id is
        // used instead. That suffixed id also becomes the preferences key and the group key, so
        // warnings stored under the plain id are no longer seen together with new ones.
        if (StorageManager.getInstance(context).hasBrokenNotificationChannels()) {
            NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // Without a NotificationManager this warning is neither stored nor shown.
            if (mNotificationManager == null)
                return;

            mNotificationManager.deleteNotificationChannel(notificationChannelName);
            notificationChannelName = notificationChannelName + "_1";
        }

        PushWarning w = new PushWarning(point, ort, summary, msg, warnType, warnLevel, validFrom, validTo, payload, groupId);
        // force is false here, so the warning is persisted and also gets its own notification.
        showWarningNotification(context, w, notificationId, notificationChannelName, false);
    }

    /**
     * Load, add and write back the channel's stored map; the updated map is returned, so the
     * caller can use it without waiting for the asynchronous apply to reach disk.
     */
    private static PushWarningMap storeWarning(Context context, int notificationId, String channelId, PushWarning w) {
        SharedPreferences sp = context.getSharedPreferences("pref_notifications", Context.MODE_PRIVATE);
        PushWarningMap currentWarnings = loadStoredWarnings(context, channelId);
        currentWarnings.put(notificationId, w);
        String warningJson = new Gson().toJson(currentWarnings);
        sp.edit().putString(channelId, warningJson).apply();
        return currentWarnings;
    }

    /**
     * Writes an empty JSON object rather than removing the key, so loadStoredWarnings later
     * decodes an empty map.
     */
    public static void clearStoredWarnings(Context context, String channelId) {
        SharedPreferences sp = context.getSharedPreferences("pref_notifications", Context.MODE_PRIVATE);
        String warningJson = new Gson().toJson(new HashMap<>());
        sp.edit().putString(channelId, warningJson).apply();
    }

    /**
     * Removes one stored warning and updates the display: if any remain, that notification is
     * cancelled and the summary is redrawn with force true; otherwise only the summary is
     * cancelled.
     */
    public static void dismissWarning(Context context, int notificationId, String channelId) {
        NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (mNotificationManager == null)
            return;

        List<PushWarning> warnings = new ArrayList<>();
        for (Map.Entry<Integer, PushWarning> e : removeStoredWarning(context, notificationId, channelId).entrySet()) {
            PushWarning w = e.getValue();
            warnings.add(w);
        }
        // The summary id is the channel id's hashCode, the same value showWarningNotification
        // posts the summary under.
        int summaryId = channelId.hashCode();
        if (warnings.size() > 0) {
            mNotificationManager.cancel(notificationId);
            // The entry passed in is the first one in HashMap iteration order, and with force set
            // it only decides the summary's tap intent and title; if just one unexpired warning is
            // left, no summary is drawn.
            showWarningNotification(context, warnings.get(0), summaryId, channelId, true);
        } else {
            mNotificationManager.cancel(summaryId);
        }
    }

    /**
     * Clears storage for the channel, then cancels every active notification whose group is the
     * channel id, which covers both single and summary notifications because both are built with
     * setGroup(channelId).
     */
    public static void cancelGroupNotifications(Context context, String channelId) {
        if (channelId == null)
            return;
        clearStoredWarnings(context, channelId);
        NotificationManager notificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager != null) {
            StatusBarNotification[] activeNotification = notificationManager.getActiveNotifications();
            for (StatusBarNotification notification : activeNotification) {
                if (channelId.equals(notification.getNotification().getGroup()))
                    notificationManager.cancel(notification.getId());
            }
        }
    }

    /**
     * Called before every post. Creating a channel whose id already exists is allowed by Android,
     * which then updates only its name and description, so the ringtone set here applies only when
     * the channel is first created.
     */
    public static void createNotificationChannel(Context context, String channelId) {
        NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (mNotificationManager == null)
            return;

        String name;
        // Most ids map to the same name with or without the "_1" suffix; any id that is not
        // listed, including "channel_push_phaeno_reminder_1", gets the about_info string.
        switch (channelId) {
            case "channel_push":
            case "channel_push_1":
                name = context.getString(R.string.notification_category_warnings);
                break;
            case "channel_push_hochwasser":
            case "channel_push_hochwasser_1":
                name = context.getString(R.string.notification_category_hochwasser);
                break;
            case "channel_push_sturmflut":
            case "channel_push_sturmflut_1":
                name = context.getString(R.string.notification_category_sturmflut);
                break;
            case "channel_push_binnensee":
            case "channel_push_binnensee_1":
                name = context.getString(R.string.notification_category_binnensee);
                break;
            case "channel_push_warnvideo":
            case "channel_push_warnvideo_1":
                name = context.getString(R.string.notification_category_warnvideo);
                break;
            case "channel_push_sammelalarmierung":
            case "channel_push_sammelalarmierung_1":
                name = context.getString(R.string.collective_alerting_title);
                break;
            case "channel_gps":
            case "channel_gps_1":
                name = context.getString(R.string.notification_category_gps);
                break;
            case "channel_push_phaeno_reminder":
                name = context.getString(R.string.notification_category_phaeno);
                break;
            default:
                name = context.getString(R.string.about_info);
                break;
        }

        NotificationChannel mChannel = new NotificationChannel(channelId,
                name, NotificationManager.IMPORTANCE_HIGH);
        mChannel.enableLights(true);
        mChannel.enableVibration(true);

        AudioAttributes audioAttr = new AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH)
                .build();
        mChannel.setSound(StorageManager.getInstance(context).getNotificationRingtone(), audioAttr);

        mNotificationManager.createNotificationChannel(mChannel);
    }

    /**
     * Central posting routine. With force false, it stores the warning under a fresh id, posts it
     * on its own and schedules its expiry alarm. With force true, it skips all of that and only
     * reloads storage. In both cases it removes expired entries and, if at least two remain, posts
     * or replaces the group summary.
     */
    private static void showWarningNotification(Context context, NotificationFactory.PushWarning warning, int _notificationId, String channelId, boolean force) {
        NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (mNotificationManager == null)
            return;

        createNotificationChannel(context, channelId);

        // A random offset on every call gives each warning its own notification, pending-intent
        // request code and storage key; int addition wraps on overflow, so for example 42 plus
        // -1000 gives -958.
        final int notificationId = _notificationId + UUID.randomUUID().hashCode();
        final List<PushWarning> sorted = new ArrayList<>();

        AbstractMap<Integer, PushWarning> warnings;
        // The new warning is stored before the scan below, so it is counted among the active
        // warnings and appears in the summary.
        if (force) {
            warnings = loadStoredWarnings(context, channelId);
        } else {
            warnings = storeWarning(context, notificationId, channelId, warning);
        }

        List<Integer> cleanupList = new ArrayList<>();
        long now = System.currentTimeMillis();
        // Splits stored warnings into expired ones (validTo earlier than now) and active ones;
        // removal waits until after the loop, because removing from the map during entrySet
        // iteration would throw ConcurrentModificationException.
        for (Map.Entry<Integer, PushWarning> e : warnings.entrySet()) {
            PushWarning w = e.getValue();
            // Clean up expired warnings
            if (w.validTo < now) {
                cleanupList.add(e.getKey());
            } else {
                sorted.add(w);
            }
        }
        // Storage is rewritten only when something has expired; the written map still includes a
        // warning stored above that has not expired.
        if (cleanupList.size() > 0) {
            for (Integer i : cleanupList) {
                warnings.remove(i);
            }
            SharedPreferences sp = context.getSharedPreferences("pref_notifications", Context.MODE_PRIVATE);
            String warningJson = new Gson().toJson(warnings);
            sp.edit().putString(channelId, warningJson).apply();
        }

        // Descending weight, so sorted.get(0) is a level-1 warning whenever one is present.
        if (sorted.size() > 1)
            Collections.sort(sorted);

        // highest starts at the top-weighted warning and then moves to any later one with a larger
        // warnLevel below 10. For example, levels 1, 4 and 2 sort with 1 first at weight 3.5, and
        // the loop then picks 4; a level of 12 is never picked. If sorted is empty, highest stays
        // null and the loop does not run.
        PushWarning highest = sorted.isEmpty() ? null : sorted.get(0);
        for (PushWarning w : sorted) {
            if (w.warnLevel > highest.warnLevel && w.warnLevel < 10) {
                highest = w;
            }
        }
        // Built from the warning passed in, not from highest, and reused as the summary's content
        // intent, so tapping the summary opens the screen for that warning.
        Intent resultIntent = new Intent(context, MainActivity.class);
        resultIntent.putExtra("INTENT_EXTRA_NOTIFICATION_GROUP", channelId);
        if (warning.warnType == 14) {
            resultIntent.setAction("ACTION_SHOW_BINNENSEE");
        } else if (warning.warnType == 15) {
            resultIntent.setAction("ACTION_SHOW_WARNVIDEO");
            resultIntent.putExtra("INTENT_EXTRA_YOUTUBE_ID", warning.payload);
        } else if (warning.warnType == 17) {
            resultIntent.setAction("ACTION_SHOW_PHAENO_MAP");
        } else if (warning.groupId != -1) {
            resultIntent.setAction("ACTION_SHOW_SAMMELALARMIERUNG");
            resultIntent.putExtra("INTENT_EXTRA_GROUP_ID", warning.groupId);
        } else {
            resultIntent.setAction("ACTION_SHOW_LAUNCHER");
            // onMessageReceived starts ort as an empty string, so for ordinary warnings the point
            // usually decides this; pollen payloads take ort from "name", which may be null.
            if (warning.point != null && warning.ort != null) {
                resultIntent.putExtra("INTENT_EXTRA_POINT", warning.point);
                resultIntent.putExtra("INTENT_EXTRA_ORT", warning.ort);
                resultIntent.putExtra("INTENT_EXTRA_IS_POLLEN", warning.warnType == 18);
            }
        }
        resultIntent.putExtra("INTENT_EXTRA_WARN_TYPE", warning.warnType);
        resultIntent.putExtra("INTENT_EXTRA_WARN_LEVEL", warning.warnLevel);

        // Uses the per-notification id as the request code, so each notification keeps its own
        // extras; otherwise FLAG_UPDATE_CURRENT would overwrite the extras of a matching pending
        // intent.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, notificationId, resultIntent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);

        // Delete intent sent when the user dismisses this single notification; it carries this
        // notification's id and the channel id.
        PendingIntent cancelPendingIntent = NotificationTimer.createNotificationIntent(context, "unschedule_cancel",
                notificationId, channelId);

        StorageManager sm = StorageManager.getInstance(context);

        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // only when the device is not silenced and vibration is enabled
        int defaults = 0;
        // Vibration as the default only when the ringer is not silent and vibration is enabled in
        // settings; otherwise 0.
        if (audioManager != null && audioManager.getRingerMode() != AudioManager.RINGER_MODE_SILENT
                && sm.isNotificationVibrationEnabled()) {
            defaults = Notification.DEFAULT_VIBRATE;
        }
        // Sound, color, icon and time come from the triggering warning; the summary later takes
        // its icon and color from highest instead.
        Uri soundUri = sm.getNotificationRingtone();
        final int color = getWarnColor(warning.warnType, warning.warnLevel, context);

        int notificationIcon = WarningWidgetHelper.getSpecialIconRes(warning.warnType, context.getResources());
        // validFrom defaults to the receive time when the payload has none.
        long when = warning.validFrom;

        // With force true, the single notification and its timer are skipped entirely, and only
        // the summary below may be redrawn.
        if (!force) {
            String bigTitle;
            String contentText;
            // For video and phaeno reminders, ort holds the title taken from the payload in
            // onMessageReceived; group and generic warnings get a generated description, and
            // pollen uses its payload title.
            if (warning.warnType == 15) {
                bigTitle = warning.ort;
                contentText = warning.msg;
            } else if (warning.warnType == 17) {
                bigTitle = warning.ort;
                contentText = warning.msg;
            } else if (warning.groupId != -1) {
                bigTitle = getWarnDescription(context, warning.warnType, warning.warnLevel, null);
                contentText = warning.msg;
            } else if (warning.warnType == 18) {
                bigTitle = warning.summary;
                contentText = warning.msg;
            } else {
                bigTitle = getWarnDescription(context, warning.warnType, warning.warnLevel, null);
                contentText = warning.ort;
            }

            // autoCancel is off, so tapping does not remove the notification;
            // setOnlyAlertOnce(force) is false in this branch, and the group key is the channel
            // id, which cancelGroupNotifications matches.
            NotificationCompat.Builder notificationBuilder =
                    new NotificationCompat.Builder(context, channelId)
                            .setGroup(channelId)
                            .setDefaults(defaults)
                            .setAutoCancel(false)
                            .setSound(soundUri)
                            .setColor(color)
                            .setLights(color, 1000, 3000)
                            .setSmallIcon(notificationIcon)
                            .setPriority(NotificationCompat.PRIORITY_MAX)
                            .setWhen(when)
                            .setContentTitle(bigTitle)
                            .setContentText(contentText)
                            .setOnlyAlertOnce(force)
                            .setContentIntent(pendingIntent)
                            .setDeleteIntent(cancelPendingIntent);
            NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
            bigTextStyle.setBigContentTitle(bigTitle);
            bigTextStyle.bigText(warning.msg);
            // Falls back to contentText when the payload supplied no summary.
            bigTextStyle.setSummaryText(warning.summary != null ? warning.summary : contentText);
            notificationBuilder.setStyle(bigTextStyle);
            Notification notification = notificationBuilder.build();

            // A SecurityException from notify leads to one retry with the system default
            // notification sound in place of the stored ringtone.
            try {
                mNotificationManager.notify(notificationId, notification);
            } catch (SecurityException ex) {
                notification = notificationBuilder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)).build();
                mNotificationManager.notify(notificationId, notification);
            }

            // Warnings with a real validTo get an alarm 1000 ms after expiry that sends "cancel"
            // for this id. Payloads without validTo keep Long.MAX_VALUE and get no alarm, which
            // also keeps MAX_VALUE + 1000 from wrapping to a time in the past.
            if (!force && warning.validTo != Long.MAX_VALUE) {
                PendingIntent timerIntent = NotificationTimer.createNotificationIntent(context, "cancel", notificationId, channelId);
                NotificationTimer.scheduleAlarm(context, warning.validTo + 1000, timerIntent);
            }
        }
        // A summary is posted only when at least two unexpired warnings remain; its fixed id per
        // channel means each new post replaces the previous summary.
        if (sorted.size() > 1) {
            int summaryId = channelId.hashCode();
            // "remove_all_group" is tied to the summary id and is sent when the user dismisses the
            // summary.
            PendingIntent summaryDeleteIntent = NotificationTimer.createNotificationIntent(context, "remove_all_group",
                    summaryId, channelId);

            String title;
            // The category title follows the triggering warning, in the same order as the channel
            // choice in enqueuePushWarning, with a pollen case added before the generic one.
            if (warning.warnType == 12) {
                title = context.getString(R.string.notification_category_sturmflut);
            } else if (warning.warnType == 10) {
                title = context.getString(R.string.notification_category_hochwasser);
            } else if (warning.warnType == 14) {
                title = context.getString(R.string.notification_category_binnensee);
            } else if (warning.warnType == 15) {
                title = context.getString(R.string.notification_category_warnvideo);
            } else if (warning.warnType == 17) {
                title = context.getString(R.string.notification_category_phaeno_remidner);
            } else if (warning.groupId != -1) {
                title = context.getString(R.string.collective_alerting_title);
            } else if (warning.warnType == 18) {
                title = context.getString(R.string.notification_category_pollen);
            } else {
                title = context.getString(R.string.notification_category_warnings);
            }

            // For example, three active warnings give multiple_warn_notification formatted with 3.
            String additionalText = context.getString(R.string.multiple_warn_notification, sorted.size());

            // The icon and color come from highest, so the summary shows the strongest level
            // rather than the newest warning.
            notificationIcon = WarningWidgetHelper.getSpecialIconRes(highest.warnType, context.getResources());
            final int groupColor = getWarnColor(highest.warnType, highest.warnLevel, context);

            NotificationCompat.Builder notificationBuilder =
                    new NotificationCompat.Builder(context, channelId)
                            .setGroup(channelId)
                            .setGroupSummary(true)
                            .setDefaults(defaults)
                            .setAutoCancel(false)
                            .setSound(soundUri)
                            .setColor(groupColor)
                            .setLights(groupColor, 1000, 3000)
                            .setSmallIcon(notificationIcon)
                            .setPriority(NotificationCompat.PRIORITY_MAX)
                            .setWhen(when)
                            .setContentTitle(additionalText)
                            .setContentText(title)
                            .setOnlyAlertOnce(force)
                            .setContentIntent(pendingIntent)
                            .setDeleteIntent(summaryDeleteIntent);
            NotificationCompat.InboxStyle inboxStyle = new NotificationCompat.InboxStyle();
            // One inbox line per active warning, in weight order; types 10, 12 and 14 wrap ort in
            // their own strings, 15 and 17 show only ort, and every other type gets
            // getWarnDescription with ort as the target.
            for (PushWarning w : sorted) {
                String subText;
                if (w.warnType == 10) {
                    subText = context.getString(R.string.flood_notification, w.ort);
                } else if (w.warnType == 12) {
                    subText = context.getString(R.string.storm_surge_notification, w.ort);
                } else if (w.warnType == 14) {
                    subText = context.getString(R.string.lake_notification, w.ort);
                } else if (w.warnType == 15) {
                    subText = w.ort;
                } else if (w.warnType == 17) {
                    subText = w.ort;
                } else {
                    subText = getWarnDescription(context, w.warnType, w.warnLevel, w.ort);
                }
                inboxStyle.addLine(subText);
            }
            inboxStyle.setBigContentTitle(title);
            notificationBuilder.setStyle(inboxStyle);

            Notification notification = notificationBuilder.build();
            try {
                // Same single retry with the default sound as for the single notification.
                mNotificationManager.notify(summaryId, notification);
            } catch (SecurityException ex) {
                notification = notificationBuilder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)).build();
                mNotificationManager.notify(summaryId, notification);
            }
        }
    }

    /**
     * Entry point for push data maps. Fields missing from the payload keep their defaults: type,
     * level and group are -1, ort is empty, validFrom is now, and validTo is Long.MAX_VALUE, which
     * means the warning gets no expiry alarm and is never removed as expired.
     */
    public static void onMessageReceived(Context context, Map<String, String> data) {
        Log.i("GCM message received", data.toString());
        // Payloads without "msg" are ignored; the field groups below pick the warning kind in this
        // order: pollen, video, milezo reminder, then ordinary warning.
        if (data.containsKey("msg")) {
            String msg = data.get("msg");
            String summary = null;
            int warningType = -1;
            int groupId = -1;
            String ort = "";
            String auxMsg = msg;
            String point = null;
            String payload = null;
            int warnLevel = -1;
            long validFrom = System.currentTimeMillis();
            long validTo = Long.MAX_VALUE;
            // The pollen level is the ordinal of the parsed severity, and getWarnColor turns it
            // back into a severity with safeGetByOrdinal.
            if (data.containsKey("pollenPushEvent")) {
                ort = data.get("name");
                point = data.get("point");
                warningType = 18;
                PollenLoadSeverity burden = PollenLoadSeverity.Companion.safeValueOf(data.get("burden"));
                warnLevel = burden.ordinal();
                summary = data.get("title");
            } else if (data.containsKey("videoId")) {
                warningType = 15;
                payload = data.get("videoId");
                summary = msg;
                if (data.containsKey("videoDescription")) {
                    auxMsg = data.get("videoDescription");
                }
                if (data.containsKey("videoTitle")) {
                    ort = data.get("videoTitle");
                }
            } else if (data.containsKey("phaenoReminderTitle")) {
                warningType = 17;
                ort = data.get("phaenoReminderTitle");
                auxMsg = data.get("msg");
            } else {
                // A missing or unparsable warnType stays -1 and is dropped by the range check, as
                // is any type outside 0 to 15, so types 17 and 18 arrive only through the branches
                // above; other parse failures just keep their defaults.
                if (data.containsKey("warnType")) {
                    try {
                        warningType = Integer.parseInt(data.get("warnType"));
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
                if (!(warningType >= 0 && warningType <= 15))
                    return;

                if (data.containsKey("groupId")) {
                    try {
                        groupId = Integer.parseInt(data.get("groupId"));
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
                if (data.containsKey("point")) {
                    try {
                        point = data.get("point");
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
                if (data.containsKey("name")) {
                    // The name also becomes the summary, so it appears as the big-text summary
                    // line.
                    ort = data.get("name");
                    summary = ort;
                }
                if (data.containsKey("warnLevel")) {
                    try {
                        warnLevel = Integer.parseInt(data.get("warnLevel"));
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
                if (data.containsKey("validFrom")) {
                    try {
                        validFrom = Long.parseLong(data.get("validFrom"));
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
                if (data.containsKey("validTo")) {
                    try {
                        validTo = Long.parseLong(data.get("validTo"));
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }
            // Whenever a point is known, cached data for it is cleared and, in portrait or on
            // tablets, widgets are rescheduled; any failure here is reported to Sentry and does
            // not stop the notification.
            if (point != null) {
                try {
                    ReportDialogFragment.clearDataForId(context, point);
                    if (ContextUtils.isPortrait(context) || ContextUtils.isTablet(context)) {
                        WidgetRefreshService.scheduleAll(context);
                    }
                } catch (Exception ex) {
                    Sentry.captureException(ex, NotificationFactory::setSentryWarningLevel);
                }
            }
            enqueuePushWarning(context, point, ort, summary, auxMsg, warningType, warnLevel, validFrom, validTo, payload, groupId);
        }
    }

    /**
     * A missing key yields "{}" and so an empty map; any exception while reading or parsing clears
     * the whole preferences file, which drops every channel's stored warnings, not just this one.
     */
    private static PushWarningMap loadStoredWarnings(Context context, String channelId) {
        SharedPreferences sp = context.getSharedPreferences("pref_notifications", Context.MODE_PRIVATE);
        Gson gson = new Gson();
        try {
            String warningJson = sp.getString(channelId, "{}");
            return gson.fromJson(warningJson, PushWarningMap.class);
        } catch (Exception e) {
            // Something went wrong with the JSON format
            sp.edit().clear().apply();
            return new PushWarningMap();
        }
    }

    /**
     * Video and phaeno reminders use fixed accent colors, pollen maps its level back to a severity
     * color, and every other type takes a category color from warnLevel alone.
     */
    private static int getWarnColor(int warnType, int warnLevel, Context context) {
        int rawColor;
        if (warnType == 15) {
            rawColor = context.getColor(R.color.colorWarnVideoAccent);
        } else if (warnType == 17) {
            rawColor = context.getColor(R.color.colorPhaenoMapAccent);
        } else if (warnType == 18) {
            rawColor = context.getColor(PollenLoadSeverity.Companion.safeGetByOrdinal(warnLevel).getColor());
        } else {
            rawColor = PhaenologyColors.getCategoryColor(warnLevel, context);
        }

        return rawColor;
    }

    /**
     * Types 12, 10, 14, 15 and 17 get fixed strings that ignore level and target. Otherwise
     * warnType indexes the warn_types array, so it must be a valid index into it. Level 1 gives
     * the early-warning text with ", target" appended; other levels add ValueFormatter's code
     * string, and the target is passed as a format argument when present.
     */
    public static String getWarnDescription(Context context, int warnType, int warnLevel, String target) {
        String warnDescription;
        if (warnType == 12) {
            warnDescription = context.getString(R.string.storm_warn_notification);
        } else if (warnType == 10) {
            warnDescription = context.getString(R.string.flood_warn_notification);
        } else if (warnType == 14) {
            warnDescription = context.getString(R.string.lake_warn_notification);
        } else if (warnType == 15) {
            warnDescription = context.getString(R.string.notification_warnvideo);
        } else if (warnType == 17) {
            warnDescription = context.getString(R.string.notification_category_phaeno_remidner);
        } else if (warnLevel == 1) {
            String[] warnTypes = context.getResources().getStringArray(R.array.warn_types);
            warnDescription = context.getString(R.string.early_warning_notification, warnTypes[warnType]);
            if (target != null)
                warnDescription = warnDescription + ", " + target;
        } else {
            String[] warnTypes = context.getResources().getStringArray(R.array.warn_types);
            if (target != null) {
                warnDescription = context.getString(R.string.new_warn_notification_with_location, warnTypes[warnType], ValueFormatter.toCodeString(warnType, warnLevel), target);
            } else {
                warnDescription = context.getString(R.string.new_warn_notification, warnTypes[warnType], ValueFormatter.toCodeString(warnType, warnLevel));
            }
        }
        return warnDescription;
    }

    /**
     * The same load, change and write-back as storeWarning; removing an id that is not stored
     * still rewrites the entry unchanged and returns the remaining map.
     */
    private static PushWarningMap removeStoredWarning(Context context, int notificationId, String channelId) {
        SharedPreferences sp = context.getSharedPreferences("pref_notifications", Context.MODE_PRIVATE);
        PushWarningMap currentWarnings = loadStoredWarnings(context, channelId);
        currentWarnings.remove(notificationId);
        String warningJson = new Gson().toJson(currentWarnings);
        sp.edit().putString(channelId, warningJson).apply();
        return currentWarnings;
    }
}
