/*
 * Registers low-power fused location updates that are delivered as broadcasts to
 * BackgroundLocationReceiver. onStartCommand stores the wakeful intent, gets the receiver's
 * PendingIntent and connects a GoogleApiClient. onConnected issues the request if location
 * permission is granted, then disconnects and calls finish, which releases the wake lock and stops
 * the service. The intent field marks a run in progress, so a start that overlaps one only
 * releases its own wake lock.
 */
package de.weldaro.ixvilin.gpspush;

import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import androidx.legacy.content.WakefulBroadcastReceiver;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;

import de.weldaro.ixvilin.util.AppLog;
import de.weldaro.ixvilin.util.LocationHelper;

public class BackgroundLocationStarterService extends android.app.Service implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {
    /**
     * Obtained before connecting so it is ready when onConnected issues the request.
     */
    private PendingIntent pendingIntent;
    private GoogleApiClient apiClient;
    /**
     * The wakeful intent of the current run; non-null means busy, and finish clears it.
     */
    private Intent intent;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);

        if (this.intent != null) {
            Log.w("BackgroundLocationStar~", "starter service already active");
            AppLog.log("BackgroundLocationStar~", "starter service already active");
            // Uses the method parameter, not the field, so only the new start's wake lock is
            // released.
            WakefulBroadcastReceiver.completeWakefulIntent(intent);
        } else {
            this.intent = intent != null ? intent : new Intent();
            pendingIntent = BackgroundLocationReceiver.getPendingIntent(this);

            apiClient = new GoogleApiClient.Builder(this)
                    .addApi(LocationServices.API)
                    .addConnectionCallbacks(this)
                    .addOnConnectionFailedListener(this)
                    .build();
            apiClient.connect();
            Log.i("BackgroundLocationStar~", "onStartCommand");
            AppLog.log("BackgroundLocationStar~", "onStartCommand");
        }

        return Service.START_STICKY;
    }

    @Override
    public void onConnected(Bundle bundle) {
        Log.i("BackgroundLocationStar~", "onConnected");
        AppLog.log("BackgroundLocationStar~", "onConnected");
        if (LocationHelper.hasLocationPermission(this)) {
            // Interval 10*60000 ms = 10 minutes, fastest 5 minutes, and the smallest displacement
            // 5000 metres must be covered between updates.
            LocationRequest locationRequest = new LocationRequest()
                    .setPriority(LocationRequest.PRIORITY_LOW_POWER)
                    .setInterval(10 * 60000)
                    .setFastestInterval(5 * 60000)
                    .setSmallestDisplacement(5000);

            // Updates are delivered to the PendingIntent rather than through this client, so
            // disconnecting and stopping right after is possible.
            LocationServices.FusedLocationApi.requestLocationUpdates(apiClient, locationRequest, pendingIntent);
        } else {
            // Without permission no request is made, but the service still disconnects and
            // finishes.
            Log.e("DWD GPS Push", "GPS Push enabled, but no location permission");
        }
        apiClient.disconnect();
        finish();
    }

    private void finish() {
        // completeWakefulIntent is static on WakefulBroadcastReceiver and is called here through
        // the subclass.
        BackgroundLocationStarter.completeWakefulIntent(intent);
        intent = null;
        stopSelf();
    }

    @Override
    public void onConnectionSuspended(int i) {
        // Only logs; the service keeps running until a connection or failure callback calls
        // finish.
        Log.e("BackgroundLocationStar~", "GoogleApiClient connection suspended");
        AppLog.log("BackgroundLocationStar~", "GoogleApiClient connection suspended");
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        Log.e("BackgroundLocationStar~", "GoogleApiClient connection failed");
        AppLog.log("BackgroundLocationStar~", "GoogleApiClient connection failed");
        // A failed connection ends the run without issuing any location request.
        finish();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
