/*
 * Starts BackgroundLocationStarterService under a wake lock when a broadcast arrives, but only if
 * GpsPushHandler.useHorribleBackgroundLocationTracker() and isPushEnabled both hold. The service
 * registers the location updates and releases the lock through
 * BackgroundLocationStarter.completeWakefulIntent.
 */
package de.weldaro.ixvilin.gpspush.legacy;

import android.content.Context;
import android.content.Intent;
import androidx.legacy.content.WakefulBroadcastReceiver;
import android.util.Log;

import de.weldaro.ixvilin.gpspush.GpsPushHandler;

@Deprecated
public class BackgroundLocationStarter extends WakefulBroadcastReceiver {

  @Override
  public void onReceive(Context context, Intent intent) {
    if (!GpsPushHandler.useHorribleBackgroundLocationTracker()) {
      return;
    }
    if (!GpsPushHandler.isPushEnabled(context)) {
      Log.w("BackgroundLocationStar~", "not enabled");
      return;
    }
    Intent startServiceIntent = new Intent(context, BackgroundLocationStarterService.class);
    Log.i("BackgroundLocationStar~", "onReceive");
    startWakefulService(context, startServiceIntent);
  }
}
