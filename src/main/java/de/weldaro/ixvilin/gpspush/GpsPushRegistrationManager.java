/*
 * Keeps the server's push registration in step with the device's coarse position. A location is
 * mapped to a half-degree grid cell string. Only when that string differs from the one saved in
 * private preferences, or when forced, is a JSON POST sent with the push token, the enabled push
 * types and the language. The request runs through ImageTask and JsonLoader, whose success and
 * error listeners call back into the static handlers here, and only success saves the new cell. A
 * boolean preference records whether the last location-driven registration failed, and the
 * caller's PushRegisteredCallback receives the outcome.
 */
package de.weldaro.ixvilin.gpspush;

import androidx.core.app.NotificationCompat;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.location.Location;
import android.util.Log;

import com.google.gson.Gson;

import app.result.ApiConfig;

import de.weldaro.ixvilin.R;
import de.weldaro.ixvilin.db.MetadataManager;
import de.weldaro.ixvilin.db.StorageManager;
import de.weldaro.ixvilin.shared.general.GpsPushRegistration;
import de.weldaro.ixvilin.shared.graphs.WarningEntryGraph;
import de.weldaro.ixvilin.shared.map.Ort;
import de.weldaro.ixvilin.util.BillingManager;
import de.weldaro.ixvilin.util.LogUtils;
import de.weldaro.ixvilin.util.StringUtils2;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;
import java.util.Random;

import app.loader.ImageTask;
import app.loader.JsonLoader;

import request.JsonPostRequest;

public class GpsPushRegistrationManager {

    /**
     * The preference file and keys are shared by the getters and setters below. Renaming them
     * loses the saved cell and flag on existing installs.
     */
    private static final String PREF_NAME = "gpswarning";
    private static final String PREF_KEY_REG_QUADRANT = "regquad";
    private static final String PREF_KEY_HASDEFERRED = "deferred";

    /**
     * This cell id is sent to unregister. computeQuadrant also returns it for positions outside
     * the covered box, so such positions register as unregistered.
     */
    protected static final String QUADRANT_ID_UNREGISTERED = "0,0";

    /**
     * Receives the outcome of one registration attempt. It gets true only after the server request
     * succeeded or when no new request was needed.
     */
    public interface PushRegisteredCallback {
        void onRegistered(boolean success);
    }


    /**
     * Re-sends the last saved cell with the current token and push settings and only logs the
     * outcome, leaving the deferred flag unchanged. If no cell was ever saved, the preference's
     * empty default is sent as the cell.
     */
    public static void registerInBackground(Context context) {
        final PushRegisteredCallback nothingCallback = new RegisterLoggingCallback();
        registerForQuadrant(context, getLastRegisteredQuadrant(context), nothingCallback);
    }

    /**
     * On success, onRegistrationSuccess saves the unregistered id as the last cell, so a later
     * updatePushRegistration inside the box sees a change and registers again.
     */
    public static void unregister(Context context) {
        final PushRegisteredCallback nothingCallback = new UnregisterCallback();
        registerForQuadrant(context, QUADRANT_ID_UNREGISTERED, nothingCallback);
    }

    public static void logUnregisterResult(boolean success) {
        Log.i("GpsPushRegistrationMan~", "unregistered success=" + Boolean.toString(success));
    }

    public static void logRegisterResult(boolean success) {
        if (success) {
            Log.e("GpsPushRegistrationMan~", "registered for gps push");
        } else {
            Log.e("GpsPushRegistrationMan~", "failed to register for gps push");
        }
    }

    /**
     * Resets the saved cell locally without any request, so the next updatePushRegistration with a
     * position inside the box always sends one.
     */
    public static void clearLastRegisteredQuadrant(Context context) {
        setLastRegisteredQuadrant(context, QUADRANT_ID_UNREGISTERED);
    }

    /**
     * Returns the empty string, not the unregistered id, when nothing has been stored yet.
     */
    private static String getLastRegisteredQuadrant(Context context) {
        SharedPreferences storage = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        return storage.getString(PREF_KEY_REG_QUADRANT, "");
    }

    /**
     * True while the last location-driven attempt failed, because finishRegistration stores the
     * inverse of its success flag.
     */
    public static boolean hasDeferredLocation(Context context) {
        SharedPreferences storage = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        return storage.getBoolean(PREF_KEY_HASDEFERRED, false);
    }

    private static void setHasDeferredLocation(Context context, boolean hasDeferred) {
        SharedPreferences storage = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        storage.edit().putBoolean(PREF_KEY_HASDEFERRED, hasDeferred).apply();
    }

    private static void setLastRegisteredQuadrant(Context context, String quadrant) {
        SharedPreferences storage = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        storage.edit().putString(PREF_KEY_REG_QUADRANT, quadrant).apply();
    }

    /**
     * A null location returns at once without calling the callback or changing the deferred flag.
     * Otherwise the request is skipped when the computed cell equals the saved one and force is
     * false, and the callback gets true directly. For example, moving from latitude 52.1 to 52.4
     * at the same longitude stays in cell 52.0 and sends nothing.
     */
    public static void updatePushRegistration(Context context, Location location, PushRegisteredCallback callback, boolean force) {
        if (location == null) {
            return;
        }
        Log.i("GpsPushRegistrationMan~", location.toString());
        LogUtils.logMessage("GpsPushRegistrationMan~", location.toString());

        String quadrant = computeQuadrant(location);
        Log.i("GpsPushRegistrationMan~", "quadrant: " + quadrant);
        LogUtils.logMessage("GpsPushRegistrationMan~", "quadrant: " + quadrant);

        if (force || !quadrant.equals(getLastRegisteredQuadrant(context))) {
            Log.i("GpsPushRegistrationMan~", "changed quadrant");
            LogUtils.logMessage("GpsPushRegistrationMan~", "changed quadrant");

            // LocationRegistrationCallback routes the result through finishLocationRegistration,
            // so the deferred flag is updated before the caller hears the outcome.
            registerForQuadrant(context, quadrant, new LocationRegistrationCallback(context, location, callback));
        } else {
            Log.i("GpsPushRegistrationMan~", "same quadrant");
            LogUtils.logMessage("GpsPushRegistrationMan~", "same quadrant");

            finishRegistration(context, true, callback);
        }
    }

    public static void finishLocationRegistration(Context context, Location location, PushRegisteredCallback callback, boolean success) {
        finishRegistration(context, success, callback);
    }

    /**
     * The flag is written before the callback runs, and apply updates the in-memory preferences at
     * once, so the callback already sees hasDeferredLocation reflect this attempt.
     */
    private static void finishRegistration(Context context, boolean success, PushRegisteredCallback callback) {
        Log.i("GpsPushRegistrationMan~", "finish with success=" + Boolean.toString(success));
        LogUtils.logMessage("GpsPushRegistrationMan~", "finish with success=" + Boolean.toString(success));
        setHasDeferredLocation(context, !success); //if registered, no longer deferred
        callback.onRegistered(success);
    }

    /**
     * Re-creating a channel with an existing id updates it rather than adding a second one. The
     * random notification id makes each notification stack instead of replacing the previous one.
     */
    private static void showDebugNotification(Context context, Location location, boolean success) {
        NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        final String channelId = "debug";
        final String channelName = "Debug Channel";

        int importance = NotificationManager.IMPORTANCE_DEFAULT;
        NotificationChannel channel = new NotificationChannel(channelId, channelName, importance);
        channel.enableVibration(true);
        channel.enableLights(true);
        mNotificationManager.createNotificationChannel(channel);

        Ort nearestOrt = MetadataManager.getInstance(context).getDB().getNearestCommune((float) location.getLatitude(), (float) location.getLongitude());
        String quadrant = computeQuadrant(location);

        Notification notification = new NotificationCompat.Builder(context, channelId)
                .setContentTitle("Quadrant " + quadrant + " (" + (success ? "success" : "registration failed") + ")")
                .setContentText("Nearby " + nearestOrt.getName())
                .setPriority(Notification.PRIORITY_DEFAULT)
                .setColor(Color.BLUE)
                .setLights(Color.CYAN, 1000, 3000)
                .setSmallIcon(R.drawable.ic_statusbar_48_double_base)
                .build();

        mNotificationManager.notify(new Random().nextInt(), notification);
    }

    /**
     * Without a push token or device id, no request is made and the callback gets false at once.
     * The payload carries the token, the cell, the weather, Hochwasser and Sturmflut switches,
     * whether no purchase is needed, and the upper-cased language string, which is also sent
     * unmodified as Accept-Language.
     */
    private static void registerForQuadrant(Context context, String quadrant, PushRegisteredCallback callback) {
        StorageManager storageManager = StorageManager.getInstance(context);

        String pushToken = storageManager.getPushToken();
        String deviceId = storageManager.getDeviceId();
        if (StringUtils2.isEmpty(pushToken) || StringUtils2.isEmpty(deviceId)) {
            callback.onRegistered(false);
            return;
        }

        GpsPushRegistration gpsPushRegistration = storageManager.getGpsPushRegistration(pushToken, quadrant, storageManager.isWeatherPushEnabled(), storageManager.isHochwasserPushEnabled(),
                storageManager.isSturmflutPushEnabled(), !BillingManager.getInstance(context).needsPurchase(),
                context.getString(R.string.push_lang_string).toUpperCase());

        JsonPostRequest request = new JsonPostRequest(ApiConfig.getGpsPushRegistrationUrl(), gpsPushRegistration);
        request.setHeader("Accept-Language", context.getString(R.string.push_lang_string));
        JsonLoader jsonLoader = new JsonLoader<>(request, WarningEntryGraph[].class);

        // The cell is saved only in the success listener, so after an error the previous cell
        // stays stored and the next update compares against it.
        new ImageTask<>()
                .setSuccessCallback(new RegistrationSuccessListener(context, quadrant, callback))
                .setErrorCallback(new RegistrationFailureListener(callback))
                .load(jsonLoader);
    }

    /**
     * Positions outside latitude 47 to 55.5 and longitude 5.5 to 15.5 (upper bounds exclusive) map
     * to the unregistered id. Inside, each coordinate is floored to a multiple of 0.5 and printed
     * longitude first. For example, latitude 52.37 and longitude 9.73 give floor(104.74)/2 = 52.0
     * and floor(19.46)/2 = 9.5, so the result is "9.5,52.0".
     */
    public static String computeQuadrant(Location location) {
        double lat = location.getLatitude();
        double lng = location.getLongitude();
        if (lat < 47 || 55.5 <= lat || lng < 5.5 || 15.5 <= lng) {
            return QUADRANT_ID_UNREGISTERED;
        }
        // Locale.ENGLISH fixes the dot as decimal separator. A comma-separator locale would clash
        // with the comma placed between the two values.
        DecimalFormat format = new DecimalFormat("#0.0", new DecimalFormatSymbols(Locale.ENGLISH));
        double quadrantLat = Math.floor(lat * 2) / 2;
        double quadrantLng = Math.floor(lng * 2) / 2;
        String quadrantLatStr = format.format(quadrantLng);
        String quadrantLngStr = format.format(quadrantLat);
        return quadrantLatStr + "," + quadrantLngStr;
    }

    /**
     * Reports failure without saving the cell, so the previous cell stays in place.
     */
    public static void onRegistrationError(PushRegisteredCallback callback, Exception error) {
        error.printStackTrace();
        callback.onRegistered(false);
    }

    /**
     * Saves the cell before handing the returned warnings to GpsPushHandler and reporting success.
     * For an unregister request, this saves the unregistered id.
     */
    public static void onRegistrationSuccess(Context context, String quadrant, PushRegisteredCallback callback, WarningEntryGraph[] entries, JsonLoader loader) {
        setLastRegisteredQuadrant(context, quadrant);
        GpsPushHandler.handleNewRegistration(context.getApplicationContext(), entries);
        String out = new Gson().toJson(entries);
        Log.i("GpsPushRegistrationMan~", "warnings: " + out);
        callback.onRegistered(true);
    }
}
