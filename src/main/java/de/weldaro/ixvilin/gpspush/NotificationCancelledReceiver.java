/*
 * Builds a broadcast PendingIntent carrying a GpsWarning. When that broadcast arrives, the
 * receiver records the warning through GpsPushHandler.setLastUserCancelledWarning.
 */
package de.weldaro.ixvilin.gpspush;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class NotificationCancelledReceiver extends BroadcastReceiver {
    private static final String ARG_GPSWARNING = "gpswarning";
    private static final int INTENT_REQUEST_CODE = 362;

    public static PendingIntent newPendingIntent(Context context, GpsPushHandler.GpsWarning gpsWarning) {
        Intent intent = new Intent(context.getApplicationContext(), NotificationCancelledReceiver.class);
        intent.putExtra(ARG_GPSWARNING, gpsWarning);
        // The fixed request code combined with FLAG_CANCEL_CURRENT means each newly built intent
        // cancels the previous one. Only the most recently built warning's broadcast can still
        // fire.
        return PendingIntent.getBroadcast(context.getApplicationContext(), INTENT_REQUEST_CODE, intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_CANCEL_CURRENT);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The extra must deserialize as GpsWarning. An intent without it is ignored before
        // anything is logged or stored.
        GpsPushHandler.GpsWarning gpsWarning = (GpsPushHandler.GpsWarning) intent.getSerializableExtra(ARG_GPSWARNING);
        if (gpsWarning == null) {
            return;
        }
        Log.i("NotificationCancelledR~", "onReceive");
        GpsPushHandler.setLastUserCancelledWarning(context, gpsWarning);
    }
}
