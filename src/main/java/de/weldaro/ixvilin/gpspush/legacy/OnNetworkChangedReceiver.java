/*
 * Restarts BackgroundLocationReceiverService without a location when network connectivity is
 * available and GpsPushRegistrationManager holds a deferred location. It returns early if
 * GpsPushHandler.useHorribleBackgroundLocationTracker() is false. setEnabled switches the receiver
 * on or off at the package-manager level; BackgroundLocationReceiverService calls it after each
 * run, enabling it after a failure and disabling it after a success.
 */
package de.weldaro.ixvilin.gpspush.legacy;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import androidx.legacy.content.WakefulBroadcastReceiver;
import android.util.Log;

import ch.ubique.libs.net.utils.NetworkUtils;

import de.weldaro.ixvilin.gpspush.GpsPushHandler;
import de.weldaro.ixvilin.gpspush.GpsPushRegistrationManager;
import de.weldaro.ixvilin.util.DebugLog;

@Deprecated
public class OnNetworkChangedReceiver extends WakefulBroadcastReceiver {

  @Override
  public void onReceive(Context context, Intent intent) {
    if (!GpsPushHandler.useHorribleBackgroundLocationTracker()) {
      return;
    }
    if (!NetworkUtils.isNetworkAvailable(context)) {
      Log.i("OnNetworkChangedReceiv~", "no internet");
      DebugLog.log("OnNetworkChangedReceiv~", "no internet");
      return;
    }
    if (!GpsPushRegistrationManager.hasDeferredLocation(context)){
      Log.i("OnNetworkChangedReceiv~", "no deferred location");
      DebugLog.log("OnNetworkChangedReceiv~", "no deferred location");
      return;
    }
    Log.i("OnNetworkChangedReceiv~", "trigger location update");
    DebugLog.log("OnNetworkChangedReceiv~", "trigger location update");

    // No ARG_LOCATION extra, so the service reads the last known location through its
    // GoogleApiClient.
    Intent startServiceIntent = new Intent(context, BackgroundLocationReceiverService.class);
    startWakefulService(context, startServiceIntent);
  }

  /**
   * The component state persists: while disabled, the system delivers no broadcasts to this
   * receiver.
   */
  public static void setEnabled(Context context, boolean enabled) {
    ComponentName receiver = new ComponentName(context, OnNetworkChangedReceiver.class);
    PackageManager pm = context.getPackageManager();

    // DONT_KILL_APP keeps the app process running when the state changes.
    pm.setComponentEnabledSetting(receiver,
        enabled ? PackageManager.COMPONENT_ENABLED_STATE_ENABLED : PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
        PackageManager.DONT_KILL_APP);
  }

}
