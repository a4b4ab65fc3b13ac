/*
 * Retries a deferred location update when a broadcast arrives while the network is available.
 * onReceive starts BackgroundLocationReceiverService under a wake lock without a location, so that
 * service reads the last known location itself. setComponentEnabled switches this receiver on or
 * off in the package manager; BackgroundLocationReceiverService.finish enables it after a failed
 * run and disables it after a successful one.
 */
package de.weldaro.ixvilin.gpspush;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import androidx.legacy.content.WakefulBroadcastReceiver;
import android.util.Log;

import de.weldaro.ixvilin.util.AppLog;

public class OnNetworkChangedReceiver extends WakefulBroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // Without connectivity the registration would fail again, so the deferred flag is left set
        // for a later broadcast.
        if (!ch.ubique.libs.net.utils.NetworkUtils.isNetworkAvailable(context)) {
            Log.i("OnNetworkChangedReceiv~", "no internet");
            AppLog.log("OnNetworkChangedReceiv~", "no internet");
            return;
        }

        // The receiver can still be enabled while the flag is false, for example if the flag was
        // cleared elsewhere; this check prevents a needless run.
        if (!BackgroundLocationReceiverService.isDeferred(context)) {
            Log.i("OnNetworkChangedReceiv~", "no deferred location");
            AppLog.log("OnNetworkChangedReceiv~", "no deferred location");
            return;
        }
        Log.i("OnNetworkChangedReceiv~", "trigger location update");
        AppLog.log("OnNetworkChangedReceiv~", "trigger location update");
        Intent startWakeFulService = new Intent(context, BackgroundLocationReceiverService.class);
        // The intent has no location extra, which sends the service down its GoogleApiClient path.
        startWakefulService(context, startWakeFulService);
    }

    public static void setComponentEnabled(Context context, boolean enabled) {
        ComponentName receiver = new ComponentName(context, OnNetworkChangedReceiver.class);
        PackageManager pm = context.getPackageManager();

        // DONT_KILL_APP keeps the app process alive while the component state changes, and the new
        // state persists across restarts.
        pm.setComponentEnabledSetting(receiver,
                enabled ? PackageManager.COMPONENT_ENABLED_STATE_ENABLED : PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                PackageManager.DONT_KILL_APP);
    }
}
