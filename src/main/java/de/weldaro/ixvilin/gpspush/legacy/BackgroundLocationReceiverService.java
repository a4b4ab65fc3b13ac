/*
 * Sends one location to GpsPushRegistrationManager per run and then stops itself. onStartCommand
 * keeps the start intent in serviceStarterIntent as the mark of an active run. If the intent
 * carries ARG_LOCATION, the registration is updated with it at once; otherwise a GoogleApiClient
 * is connected and onConnected uses the last known location. The run ends in finishService,
 * reached through the registration callback, a failed connection or missing permission.
 * finishService toggles OnNetworkChangedReceiver, releases the wake lock of the stored intent and
 * clears the mark.
 */
package de.weldaro.ixvilin.gpspush.legacy;

import android.app.Service;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.os.IBinder;
import androidx.annotation.NonNull;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationServices;

import de.weldaro.ixvilin.gpspush.GpsPushRegistrationManager;
import de.weldaro.ixvilin.util.DebugLog;
import app.debug.DebugLocationOverride;
import de.weldaro.ixvilin.util.LocationHelper;

@Deprecated
public class BackgroundLocationReceiverService extends Service implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {

  public static final String ARG_LOCATION = "location";

  /**
   * Non-null while a run is active; starts arriving before finishService only release their own
   * wake lock.
   */
  private Intent serviceStarterIntent;

  /**
   * Built only for runs whose start intent has no location, such as those started by
   * OnNetworkChangedReceiver.
   */
  private GoogleApiClient locationClient;

  @Override
  public int onStartCommand(Intent intent, int flags, int startId) {
    super.onStartCommand(intent, flags, startId);
    if (this.serviceStarterIntent != null) {
      Log.w("BackgroundLocationRece~", "updater service already active");
      DebugLog.log("BackgroundLocationRece~", "updater service already active");
      // another run is already active: only release the wake lock of this start intent
      BackgroundLocationReceiver.completeWakefulIntent(intent);
      return START_STICKY;
    }
    if (intent == null) {
      // restarted by the system without a start intent: there is no run to continue
      stopSelf();
      return START_STICKY;
    }
    this.serviceStarterIntent = intent;

    Location location = intent.<Location>getParcelableExtra(ARG_LOCATION);

    if (location == null) {
      // location optional
      locationClient = new GoogleApiClient.Builder(this).addApi(LocationServices.API).addConnectionCallbacks(this).addOnConnectionFailedListener(this).build();
      locationClient.connect();
    } else {
      // success reports whether the registration worked; finishService uses it to decide whether
      // OnNetworkChangedReceiver stays enabled.
      GpsPushRegistrationManager.updatePushRegistration(this, DebugLocationOverride.checkPermission(location), success -> finishService(success), false);
    }

    // START_STICKY lets the system recreate the service after it is killed; such a restart arrives
    // with a null intent and is stopped above.
    return START_STICKY;
  }

  @Override
  public void onConnected(Bundle bundle) {
    Log.i("BackgroundLocationRece~", "onConnected");
    DebugLog.log("BackgroundLocationRece~", "onConnected");
    if (LocationHelper.hasLocationPermission(this)) {
      //noinspection MissingPermission
      Location location = LocationServices.FusedLocationApi.getLastLocation(locationClient);
      // finishService is reached here through the registration callback. If permission is missing
      // the run is finished directly below.
      GpsPushRegistrationManager.updatePushRegistration(this, location == null ? null : DebugLocationOverride.checkPermission(location), success -> finishService(success), false);
    } else {
      Log.e("DWD GPS Push", "GPS Push enabled, but no location permission");
      finishService(false);
    }
    // The client serves only the single getLastLocation read, so it is disconnected on both
    // branches.
    locationClient.disconnect();
  }

  private void finishService(boolean success) {
    Log.i("BackgroundLocationRece~", "finish with success=" + Boolean.toString(success));
    DebugLog.log("BackgroundLocationRece~", "finish with success=" + Boolean.toString(success));
    // On failure the network receiver is enabled, so a later connectivity change can restart this
    // service while a deferred location exists; on success it is disabled again.
    OnNetworkChangedReceiver.setEnabled(this, !success);
    // completeWakefulIntent is the static helper of WakefulBroadcastReceiver, so it also releases
    // locks taken by OnNetworkChangedReceiver.
    BackgroundLocationReceiver.completeWakefulIntent(this.serviceStarterIntent);
    this.serviceStarterIntent = null;
    stopSelf();
  }

  @Override
  public void onConnectionSuspended(int cause) {
    // Only logged; serviceStarterIntent is not cleared, so this callback does not end the run.
    Log.e("BackgroundLocationRece~", "GoogleApiClient connection suspended");
    DebugLog.log("BackgroundLocationRece~", "GoogleApiClient connection suspended");
  }

  @Override
  public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
    Log.e("BackgroundLocationRece~", "GoogleApiClient connection failed");
    DebugLog.log("BackgroundLocationRece~", "GoogleApiClient connection failed");
    finishService(false);
  }

  @Override
  public IBinder onBind(Intent intent) {
    // Started service only; binding is not offered.
    return null;
  }

}
