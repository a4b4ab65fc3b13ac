/*
 * Removes the location updates delivered to BackgroundLocationReceiver. stopLocationReceiver
 * builds a PendingIntent equal to the one the starter service registered and connects a fresh
 * GoogleApiClient. In onConnected it removes the updates for that PendingIntent and disconnects.
 * The work is asynchronous, so the method returns before the updates are gone.
 */
package de.weldaro.ixvilin.gpspush.legacy;

import android.app.PendingIntent;
import android.content.Context;
import android.os.Bundle;
import androidx.annotation.NonNull;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationServices;

@Deprecated
public class BackgroundLocationStopper {

  /**
   * Holds the most recently built client. Each call's callbacks use their own client, so a
   * second call before onConnected only overwrites this reference.
   */
  private static GoogleApiClient locationClient;

  public static void stopLocationReceiver(Context context) {
    final PendingIntent locationIntent = BackgroundLocationReceiver.newPendingIntent(context);

    // remove the receiver's location updates and disconnect directly in onConnected()

    final GoogleApiClient[] client = new GoogleApiClient[1];
    locationClient = client[0] = new GoogleApiClient.Builder(context)
        .addApi(LocationServices.API)
        .addConnectionCallbacks(new GoogleApiClient.ConnectionCallbacks() {
          @Override
          public void onConnected(Bundle dataBundle) {
            LocationServices.FusedLocationApi.removeLocationUpdates(client[0], locationIntent);
            Log.w("BackgroundLocationStop~", "GoogleApiClient removeLocationUpdates");
            client[0].disconnect();
            // Clears the static reference only if no later call has replaced it.
            if (locationClient == client[0]) {
              locationClient = null;
            }
          }

          @Override
          public void onConnectionSuspended(int i) {
            Log.w("BackgroundLocationStop~", "GoogleApiClient.onConnectionSuspended()");
          }
        })
        .addOnConnectionFailedListener(new GoogleApiClient.OnConnectionFailedListener() {
          @Override
          public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
            // Only logged: the updates stay registered when the connection fails.
            Log.e("BackgroundLocationStop~", "GoogleApiClient.onConnectionFailed()");
          }
        })
        .build();
    // connect() returns at once; the removal happens later in onConnected.
    locationClient.connect();
  }
}
