/*
 * Receives fused-location broadcasts and hands each location to BackgroundLocationReceiverService
 * under a wake lock. onReceive returns early unless
 * GpsPushHandler.useHorribleBackgroundLocationTracker() and isPushEnabled both hold. It then reads
 * the location from the extra that the Play services location API fills, starts the service with
 * it in ARG_LOCATION, and asks GpsPushHandler to update push notifications. newPendingIntent
 * builds the broadcast target for location updates, and triggerManually feeds a given location
 * through the same path.
 */
package de.weldaro.ixvilin.gpspush.legacy;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import androidx.legacy.content.WakefulBroadcastReceiver;
import android.util.Log;

import de.weldaro.ixvilin.gpspush.GpsPushHandler;
import de.weldaro.ixvilin.util.DebugLog;

@Deprecated
public class BackgroundLocationReceiver extends WakefulBroadcastReceiver {

  /**
   * Fixed request code: each newPendingIntent call yields an equal PendingIntent, so
   * BackgroundLocationStopper can remove the updates the starter service registered.
   */
  private static final int INTENT_REQUEST_CODE = 371;

  @Override
  public void onReceive(Context context, Intent intent) {
    if (!GpsPushHandler.useHorribleBackgroundLocationTracker()) {
      return;
    }
    if (!GpsPushHandler.isPushEnabled(context)) {
      Log.w("BackgroundLocationRece~", "not enabled");
      return;
    }

    // Null when the broadcast carries no location, as with a manual trigger given null; no service
    // is started then.
    Location location = intent.getParcelableExtra("com.google.android.location.LOCATION");
    if (location == null) {
      Log.w("BackgroundLocationRece~", "no location set");
      DebugLog.log("BackgroundLocationRece~", "no location set");
      return;
    }

    Intent startServiceIntent = new Intent(context, BackgroundLocationReceiverService.class);
    startServiceIntent.putExtra(BackgroundLocationReceiverService.ARG_LOCATION, location);
    Log.i("BackgroundLocationRece~", location.toString());
    DebugLog.log("BackgroundLocationRece~", location.toString());

    // The wake lock is held until BackgroundLocationReceiverService passes this intent to
    // completeWakefulIntent in finishService.
    startWakefulService(context, startServiceIntent);
    GpsPushHandler.updatePushNotifications(context);
  }

  protected static PendingIntent newPendingIntent(Context context) {
    Intent intent = new Intent(context.getApplicationContext(), BackgroundLocationReceiver.class);
    // this pending intent gets filled with the result of new location updates
    // --> FLAG_UPDATE_CURRENT to always receive the latest (e.g. changing) location values
    return PendingIntent.getBroadcast(context.getApplicationContext(),
        INTENT_REQUEST_CODE, intent, PendingIntent.FLAG_UPDATE_CURRENT);
  }


  /**
   * Runs onReceive on a fresh receiver instance with the location in the same extra, so the
   * enabled and null checks and the service start apply as for a real update.
   */
  public static void triggerManually(Context context, Location location) {
    if (!GpsPushHandler.useHorribleBackgroundLocationTracker()) {
      return;
    }
    Log.i("BackgroundLocationRece~", "triggered manually");
    DebugLog.log("BackgroundLocationRece~", "triggered manually");
    Intent intent = new Intent();
    intent.putExtra("com.google.android.location.LOCATION", location);
    BackgroundLocationReceiver receiver = new BackgroundLocationReceiver();
    receiver.onReceive(context, intent);
  }

}
