/*
 * Registers periodic low-power location updates that the fused location API delivers to the
 * PendingIntent of BackgroundLocationReceiver, then stops. onStartCommand stores the start intent
 * as the active-run mark, builds the PendingIntent and connects a GoogleApiClient. onConnected
 * requests the updates if location permission is granted, disconnects and calls finishService.
 * Updates requested with a PendingIntent keep arriving after this client disconnects, and
 * BackgroundLocationStopper removes them with an equal PendingIntent.
 */
package de.weldaro.ixvilin.gpspush.legacy;

import android.annotation.SuppressLint;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import androidx.annotation.NonNull;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;

import de.weldaro.ixvilin.gpspush.GpsPushHandler;
import de.weldaro.ixvilin.util.DebugLog;
import de.weldaro.ixvilin.util.LocationHelper;

@Deprecated
public class BackgroundLocationStarterService extends Service implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {

  /**
   * Milliseconds: 1000 * 60 * 5 = 300000 ms (5 minutes) is the fastest interval, and 1000 * 60 *
   * 10 = 600000 ms (10 minutes) is the normal one.
   */
  private final static long UPDATE_INTERVAL_MIN = 1000 * 60 * 5;
  private final static long UPDATE_INTERVAL_MAX = 1000 * 60 * 10;
  /**
   * Meters: updates closer than 5000 m to the previous one are not delivered.
   */
  private final static float DISTANCE_CHANGE_MIN = 5000;


  /**
   * Non-null while a run is active; a system restart with a null intent stores a blank Intent, so
   * the mark is still set.
   */
  private Intent serviceIntent;
  private PendingIntent locationIntent;
  private GoogleApiClient locationClient;

  @Override
  public int onStartCommand(Intent intent, int flags, int startId) {
    super.onStartCommand(intent, flags, startId);
    if (!GpsPushHandler.useHorribleBackgroundLocationTracker()) {
      finishService();
      // START_NOT_STICKY: with the tracker switched off, the system should not recreate this
      // service.
      return START_NOT_STICKY;
    }

    if (this.serviceIntent != null) {
      Log.w("BackgroundLocationStar~", "starter service already active");
      DebugLog.log("BackgroundLocationStar~", "starter service already active");
      // another run is already active: only release the wake lock of this start intent
      BackgroundLocationReceiver.completeWakefulIntent(intent);
      return START_STICKY;
    }
    this.serviceIntent = intent != null ? intent : new Intent();
    this.locationIntent = BackgroundLocationReceiver.newPendingIntent(this);

    locationClient = new GoogleApiClient.Builder(this)
        .addApi(LocationServices.API)
        .addConnectionCallbacks(this)
        .addOnConnectionFailedListener(this)
        .build();
    locationClient.connect();

    Log.i("BackgroundLocationStar~", "onStartCommand");
    DebugLog.log("BackgroundLocationStar~", "onStartCommand");

    return START_STICKY;
  }

  @SuppressLint("MissingPermission")
  @Override
  public void onConnected(Bundle dataBundle) {
    Log.i("BackgroundLocationStar~", "onConnected");
    DebugLog.log("BackgroundLocationStar~", "onConnected");
    if (LocationHelper.hasLocationPermission(this)) {
      // Low-power priority asks for coarse, battery-saving fixes instead of GPS accuracy.
      LocationRequest request = new LocationRequest()
          .setPriority(LocationRequest.PRIORITY_LOW_POWER)
          .setInterval(UPDATE_INTERVAL_MAX)
          .setFastestInterval(UPDATE_INTERVAL_MIN)
          .setSmallestDisplacement(DISTANCE_CHANGE_MIN);

      // Each update arrives as a broadcast to BackgroundLocationReceiver, independent of this
      // service, which stops right after.
      LocationServices.FusedLocationApi.requestLocationUpdates(locationClient, request, locationIntent);
    } else {
      Log.e("DWD GPS Push", "GPS Push enabled, but no location permission");
    }
    // The client is needed only for the request call; disconnecting and finishing happen whether
    // or not permission was granted.
    locationClient.disconnect();
    finishService();
  }

  private void finishService() {
    // Releases the wake lock taken by BackgroundLocationStarter for this run.
    BackgroundLocationStarter.completeWakefulIntent(this.serviceIntent);
    this.serviceIntent = null;
    stopSelf();
  }

  @Override
  public void onConnectionSuspended(int cause) {
    // Only logged; the run is not finished here.
    Log.e("BackgroundLocationStar~", "GoogleApiClient connection suspended");
    DebugLog.log("BackgroundLocationStar~", "GoogleApiClient connection suspended");
  }

  @Override
  public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
    Log.e("BackgroundLocationStar~", "GoogleApiClient connection failed");
    DebugLog.log("BackgroundLocationStar~", "GoogleApiClient connection failed");
    // A failed connection ends the run without requesting updates.
    finishService();
  }

  @Override
  public IBinder onBind(Intent intent) {
    return null;
  }

}
