/*
 * Starts BackgroundLocationStarterService under a wake lock whenever GpsPushHelper reports the
 * feature enabled; the service releases that lock in its finish method.
 */
package de.weldaro.ixvilin.gpspush;

import android.content.Context;
import android.content.Intent;
import androidx.legacy.content.WakefulBroadcastReceiver;
import android.util.Log;

public class BackgroundLocationStarter extends WakefulBroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (!GpsPushHelper.isEnabled(context)) {
            Log.w("BackgroundLocationStar~", "not enabled");
            return;
        }

        Intent startWakeFulService = new Intent(context, BackgroundLocationStarterService.class);
        Log.i("BackgroundLocationStar~", "onReceive");
        startWakefulService(context, startWakeFulService);
    }
}
