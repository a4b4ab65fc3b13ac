/*
 * Maps a location to a half-degree grid cell and registers that cell with the push backend when it
 * differs from the last registered cell. onStartCommand takes the location from the intent, or,
 * when none is attached, connects a GoogleApiClient and reads the last known location in
 * onConnected; both paths meet in handleLocation. Registration runs on its own thread, obtains a
 * push token if none is stored, posts the request and reports back to finish. finish releases the
 * wake lock, stops the service and records through the deferred flag and the
 * OnNetworkChangedReceiver component whether a retry on network change is armed.
 */
package de.weldaro.ixvilin.gpspush;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.os.IBinder;
import androidx.legacy.content.WakefulBroadcastReceiver;
import android.util.Log;

import com.google.gson.Gson;
import ch.ubique.libs.net.a_2;
import ch.ubique.libs.net.b_2;
import ch.ubique.libs.net.f;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.google.android.gms.location.LocationServices;

import de.weldaro.ixvilin.db.PushConfigStorage;
import de.weldaro.ixvilin.model.PushGpsRegisterRequest;
import de.weldaro.ixvilin.model.WarningEntry;
import de.weldaro.ixvilin.net.BaseUrls;
import de.weldaro.ixvilin.net.push.PushTokenStore;
import de.weldaro.ixvilin.util.AppLog;
import de.weldaro.ixvilin.util.LocationHelper;

import java.io.IOException;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.Locale;

public class BackgroundLocationReceiverService extends Service implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {
    /**
     * Created only when the start intent carries no location.
     */
    private GoogleApiClient apiClient;
    /**
     * The wakeful intent of the run in progress; non-null means busy, and finish sets it back to
     * null.
     */
    private Intent pendingIntent;


    @Override
    public synchronized int onStartCommand(final Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);

        // A start that arrives during a run releases its own wake lock at once, and its location
        // is dropped.
        if (pendingIntent != null) {
            Log.w("BackgroundLocationRece~", "updater service already active");
            AppLog.log("BackgroundLocationRece~", "updater service already active");
            WakefulBroadcastReceiver.completeWakefulIntent(intent);
        } else {
            // A null intent comes from a START_STICKY restart; the empty Intent has no location
            // extra, so the client path below is taken.
            pendingIntent = intent != null ? intent : new Intent();
            Location location = pendingIntent.getParcelableExtra("location");
            if (location == null) {
                apiClient = new GoogleApiClient.Builder(this)
                        .addApi(LocationServices.API)
                        .addConnectionCallbacks(this)
                        .addOnConnectionFailedListener(this)
                        .build();
                apiClient.connect();
            } else {
                // A null from filterLocation reaches handleLocation, which finishes with failure.
                handleLocation(LocationHelper.filterLocation(location));
            }
        }
        return Service.START_STICKY;
    }

    /**
     * Reports whether registration succeeded, and that result is passed straight to finish.
     */
    private interface ResultCallback {
        void onFinished(boolean success);
    }

    @Override
    public void onConnected(Bundle bundle) {
        Log.i("BackgroundLocationRece~", "onConnected");
        AppLog.log("BackgroundLocationRece~", "onConnected");
        if (LocationHelper.hasLocationPermission(this)) {
            // getLastLocation can return null; handleLocation then calls finish(false), which sets
            // the deferred flag and enables the network-change receiver for a retry.
            Location location = LocationServices.FusedLocationApi.getLastLocation(apiClient);
            location = LocationHelper.filterLocation(location);

            handleLocation(location);
        } else {
            // Finish here so the wake lock and pendingIntent are released.
            Log.e("DWD GPS Push", "GPS Push enabled, but no location permission");
            finish(false);
        }
        // The client is needed for this single read only, so it is disconnected on both branches.
        apiClient.disconnect();
    }

    private void handleLocation(Location location) {
        if (location == null) {
            finish(false);
            return;
        }
        Log.i("BackgroundLocationRece~", location.toString());
        AppLog.log("BackgroundLocationRece~", location.toString());
        final String quadrant = getQuadrant(location);
        Log.i("BackgroundLocationRece~", "quadrant: " + quadrant);
        AppLog.log("BackgroundLocationRece~", "quadrant: " + quadrant);
        // The stored default is "", which getQuadrant never returns, so the first location always
        // registers.
        if (quadrant.equals(getRegisteredQuadrant(this))) {
            Log.i("BackgroundLocationRece~", "same quadrant");
            AppLog.log("BackgroundLocationRece~", "same quadrant");
            finish(true);
            return;
        }
        Log.i("BackgroundLocationRece~", "changed quadrant");
        AppLog.log("BackgroundLocationRece~", "changed quadrant");

        // Registration completes asynchronously, so finish runs later on another thread; that is
        // why finish is synchronized.
        registerQuadrant(this, quadrant, new ResultCallback() {
            @Override
            public void onFinished(boolean success) {
                finish(success);
            }
        });
    }

    private static void registerQuadrant(final Context context, final String quadrant, final ResultCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String token = PushTokenStore.getToken(context);

                // With no stored token, a new one is requested and stored; if the request throws,
                // token keeps its empty value.
                if(token.isEmpty()) {
                    GoogleCloudMessaging instanceID = GoogleCloudMessaging.getInstance(context);
                    try {
                        token = instanceID.register("YOUR_GCM_SENDER_ID");
                        PushTokenStore.storeToken(context, token);
                    } catch (IOException ioe) {

                        ioe.printStackTrace();
                    }
                }

                // Also covers a failed token request above, ending the run with failure so a retry
                // on network change is armed.
                if(token.isEmpty()) {
                    callback.onFinished(false);
                    return;
                }

                PushGpsRegisterRequest pushRegisterRequest = PushGpsRegisterRequest.getInstance(
                        PushConfigStorage.getHandler(context),
                        token,
                        quadrant);
                ch.ubique.libs.net.b.a request = new ch.ubique.libs.net.b.a(BaseUrls.getPushUrl(), pushRegisterRequest);
                f<WarningEntry[]> pushResponse = new f<>(request, WarningEntry[].class);
                a_2<WarningEntry[]> executor = new a_2<>();
                executor.a(new b_2.d<WarningEntry[], f<WarningEntry[]>>() {
                    @Override
                    public void ap(WarningEntry[] result) {
                        // The cell is stored only after a successful response, so a failed request
                        // leaves the old value and the next location tries again.
                        setRegisteredQuadrant(context, quadrant);
                        Log.i("BackgroundLocationRece~", "warnings: " + new Gson().toJson(result));
                        GpsPushHelper.saveWarnings(context.getApplicationContext(), result);
                        callback.onFinished(true);
                    }
                }).a(new a_2.a() {
                    @Override
                    public void b(Exception e) {
                        e.printStackTrace();
                        // On error the stored cell is left unchanged and finish records the
                        // failure.
                        callback.onFinished(false);
                    }
                }).a(pushResponse);
            }
        }).start();
    }

    /**
     * Sends "0,0", the same value getQuadrant returns outside the bounds, through the normal path;
     * on success "0,0" is stored. The callback only logs, so no wake lock or finish is involved.
     */
    public static void unregister(Context context) {
        registerQuadrant(context, "0,0", new ResultCallback() {
            @Override
            public void onFinished(boolean success) {
                Log.i("BackgroundLocationRece~", "unregistered success=" + Boolean.toString(success));
            }
        });
    }

    private synchronized void finish(boolean success) {
        Log.i("BackgroundLocationRece~", "finish with success=" + Boolean.toString(success));
        AppLog.log("BackgroundLocationRece~", "finish with success=" + Boolean.toString(success));
        // Success disables the network-change receiver and clears the deferred flag; failure
        // enables the receiver and sets the flag, so the next broadcast it receives restarts this
        // service without a location.
        OnNetworkChangedReceiver.setComponentEnabled(this, !success);
        setDeferred(getApplicationContext(), !success);
        // The wake lock must be released before the field is cleared, since completeWakefulIntent
        // needs the original intent.
        WakefulBroadcastReceiver.completeWakefulIntent(pendingIntent);
        pendingIntent = null;
        stopSelf();
    }

    private String getQuadrant(Location location) {
        // Storing the location is a side effect of every quadrant computation, including
        // out-of-bounds ones.
        GpsPushHelper.storeLocation(this, location);
        double lat = location.getLatitude();
        double lon = location.getLongitude();
        // The accepted box is lat in [47, 55.5) and lon in [5.5, 15.5); the upper edges are
        // exclusive.
        if (lat < 47 || 55.5 <= lat || lon < 5.5 || 15.5 <= lon) {
            //outside Germany
            return "0,0";
        } else {
            // ENGLISH symbols force '.' as the decimal separator, so the ',' between the two
            // numbers stays unambiguous.
            NumberFormat latLonFormat = new DecimalFormat("#0.0", new DecimalFormatSymbols(Locale.ENGLISH));
            final double SIZE_OF_SQUARE = .5;
            double latNorm = Math.floor(lat / SIZE_OF_SQUARE) * SIZE_OF_SQUARE;
            double lonNorm = Math.floor(lon / SIZE_OF_SQUARE) * SIZE_OF_SQUARE;
            // Longitude comes first. For example, lat 52.37 and lon 9.73 give floor(104.74)*0.5 =
            // 52.0 and floor(19.46)*0.5 = 9.5, which produces "9.5,52.0".
            return latLonFormat.format(lonNorm) + "," + latLonFormat.format(latNorm);
        }
    }

    @Override
    public void onConnectionSuspended(int i) {
        // Only logs; the run stays open until a connection or failure callback arrives.
        Log.e("BackgroundLocationRece~", "GoogleApiClient connection suspended");
        AppLog.log("BackgroundLocationRece~", "GoogleApiClient connection suspended");
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        Log.e("BackgroundLocationRece~", "GoogleApiClient connection failed");
        AppLog.log("BackgroundLocationRece~", "GoogleApiClient connection failed");
        // Finishing with failure arms the network-change retry.
        finish(false);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public static boolean isDeferred(Context context) {
        // Defaults to false, so OnNetworkChangedReceiver does nothing until a run has failed.
        return context.getSharedPreferences("gpswarning", MODE_PRIVATE).getBoolean("deferred", false);
    }

    public static void setDeferred(Context context, boolean deferred) {
        // commit writes synchronously, so the flag is on disk before the wake lock is released in
        // finish.
        context.getSharedPreferences("gpswarning", MODE_PRIVATE)
                .edit()
                .putBoolean("deferred", deferred)
                .commit();
    }

    private static String getRegisteredQuadrant(Context context) {
        return context.getSharedPreferences("gpswarning", MODE_PRIVATE)
                .getString("regquad", "");
    }

    /**
     * Package-visible and static so that the anonymous success callback in registerQuadrant can
     * call it with only a Context.
     */
    protected static void setRegisteredQuadrant(Context context, String quadrant) {
        context.getSharedPreferences("gpswarning", MODE_PRIVATE)
                .edit()
                .putString("regquad", quadrant)
                .commit();
    }
}
