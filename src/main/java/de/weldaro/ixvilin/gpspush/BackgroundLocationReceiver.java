/*
 * Forwards each location broadcast to BackgroundLocationReceiverService, including the updates
 * requested by BackgroundLocationStarterService through getPendingIntent. onReceive drops the
 * broadcast when GpsPushHelper reports the feature disabled or no location extra is present.
 * Otherwise it starts the service under a wake lock with the location attached, then calls
 * GpsPushHelper.scheduleUpdate. triggerManually feeds a given location through the same onReceive
 * path.
 */
package de.weldaro.ixvilin.gpspush;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import androidx.legacy.content.WakefulBroadcastReceiver;
import android.util.Log;

import de.weldaro.ixvilin.util.AppLog;

public class BackgroundLocationReceiver extends WakefulBroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (!GpsPushHelper.isEnabled(context)) {
            Log.w("BackgroundLocationRece~", "not enabled");
            return;
        }
        // triggerManually writes its location under this same key, so both the broadcast path and
        // the manual path read it here.
        Location location = intent.getParcelableExtra("com.google.android.location.LOCATION");
        if (location == null) {
            Log.w("BackgroundLocationRece~", "no location set");
            AppLog.log("BackgroundLocationRece~", "no location set");
            return;
        }

        Intent startWakeFulService = new Intent(context, BackgroundLocationReceiverService.class);
        startWakeFulService.putExtra("location", location);
        Log.i("BackgroundLocationRece~", location.toString());
        AppLog.log("BackgroundLocationRece~", location.toString());
        // The wake lock taken here stays held until the service passes this intent to
        // completeWakefulIntent in its finish method.
        startWakefulService(context, startWakeFulService);
        // Runs only after a location has been accepted and handed to the service, never on the two
        // early returns above.
        GpsPushHelper.scheduleUpdate(context);
    }

    private static final int REQUEST_CODE = 371;

    public static PendingIntent getPendingIntent(Context context) {
        Intent intent = new Intent(context.getApplicationContext(), BackgroundLocationReceiver.class);
        // FLAG_CANCEL_CURRENT cancels any existing PendingIntent with this request code and
        // returns a new one, so each call yields a fresh instance.
        return PendingIntent.getBroadcast(context.getApplicationContext(), REQUEST_CODE, intent, PendingIntent.FLAG_CANCEL_CURRENT);
    }

    public static void triggerManually(Context context, Location location) {
        Log.i("BackgroundLocationRece~", "triggered manually");
        AppLog.log("BackgroundLocationRece~", "triggered manually");
        Intent intent = new Intent();
        intent.putExtra("com.google.android.location.LOCATION", location);
        // This is a direct call on a new instance, not a broadcast, so it runs on the caller's
        // thread and the isEnabled check still applies.
        new BackgroundLocationReceiver().onReceive(context, intent);
    }
}
