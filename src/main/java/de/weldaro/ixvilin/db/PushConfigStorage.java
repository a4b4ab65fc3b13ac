/*
 * Stores push notification settings in one private preferences file: a JSON map from place ID to
 * per-warn-type subscription arrays, two sets of registered region IDs, the device ID, the push
 * token, registration and change times, ringtone and vibration. getWarningSubscriptions()
 * reconciles the stored map with the current favorites from FavoriteStorage and
 * WarnFavoriteStorage, saves it when it changed, and flattens it together with the registered
 * region subscriptions. Saving the map or the favorite push switch records a change time, which
 * shouldReregister and isRegisteredForCurrentConfig compare with the time saved by
 * updateLastRegistered. Instances keep no state of their own, so any number may be created over
 * the same preferences.
 */
package de.weldaro.ixvilin.db;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.RingtoneManager;
import android.net.Uri;
import android.util.Log;

import ch.ubique.libs.apache.http.a.f.b;
import com.google.gson.Gson;

import de.weldaro.ixvilin.model.Favorite;
import de.weldaro.ixvilin.model.Ort;
import de.weldaro.ixvilin.model.WarningSubscription;
import de.weldaro.ixvilin.model.WarningSubscriptionOrt;
import de.weldaro.ixvilin.model.WarningSubscriptionRegion;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

public class PushConfigStorage {

    /**
     * Seven days in milliseconds (604,800,000); a registration older than this is renewed by
     * shouldReregister.
     */
    private static final long REGISTRATION_INTERVAL = 1000l * 60 * 60 * 24 * 7;

    private static final String PREF_KEY_WARNINGS = "warning_map";
    private static final String PREF_KEY_FAV_PUSH_ENABLED = "fav_push_enabled";
    private static final String PREF_KEY_DEVICE_ID = "device_id";
    private static final String PREF_KEY_LAST_REGISTRATION = "lastreg";
    /**
     * Written by storeMap and setFavoritePushEnabled, but not by the region set writers.
     */
    private static final String PREF_KEY_LAST_CONFIG_CHANGE = "lastchgg";

    private static final String PREF_KEY_PUSH_TOKEN = "token";

    private static final String PREF_KEY_RINGTONE = "notif_ringtone";
    private static final String PREF_KEY_VIBRATION = "notif_vibra";

    private static final String PREF_KEY_REGISTERED_HOCHWASSER_WARNREGIONS = "warnregids_hochwasser";
    private static final String PREF_KEY_REGISTERED_STURMFLUT_WARNREGIONS = "warnregids_sturmflut";

    private static final String PREF_NAME_PUSH = "push.config_v3";

    /**
     * Each place gets one subscription per warn type, indexed 0 to 9 by createWarnconfig.
     */
    private static final int NUM_WARNING_TYPES = 10;

    private final Context context;
    private final SharedPreferences prefs;

    /**
     * A concrete map subclass lets Gson read the key and value types from the generic superclass.
     */
    private static class WarnconfigMap extends HashMap<String, WarningSubscriptionOrt[]> {
        private static final long serialVersionUID = 1L;
    }

    private PushConfigStorage(Context context) {
        this.context = context;
        this.prefs = context.getSharedPreferences(PREF_NAME_PUSH, Context.MODE_PRIVATE);
    }

    public static PushConfigStorage getHandler(Context context) {
        return new PushConfigStorage(context);
    }

    public void setFavoritePushEnabled(boolean enabled) {
        prefs.edit().putBoolean(PREF_KEY_FAV_PUSH_ENABLED, enabled)
                .putLong(PREF_KEY_LAST_CONFIG_CHANGE, System.currentTimeMillis()).apply();
    }

    public boolean isFavoritePushEnabled() {
        // Defaults to enabled when never set.
        return prefs.getBoolean(PREF_KEY_FAV_PUSH_ENABLED, true);
    }

    public String getDeviceId() {
        // A random UUID is created on the first call and saved, so later calls return the same ID.
        String deviceId = prefs.getString(PREF_KEY_DEVICE_ID, null);
        if (deviceId == null) {
            deviceId = UUID.randomUUID().toString();
            prefs.edit().putString(PREF_KEY_DEVICE_ID, deviceId).apply();
        }
        return deviceId;
    }

    public ArrayList<WarningSubscription> getWarningSubscriptions() {
        ArrayList<WarningSubscription> warnconfig;
        // With favorite push off, nothing is returned at all, not even the region subscriptions.
        if (!isFavoritePushEnabled()) {
            warnconfig = new ArrayList<WarningSubscription>(0);
        } else {
            WarnconfigMap storedMap = getStoredMap();
            // Built fresh, so only places that are favorites now end up in it; entries for removed
            // favorites are dropped when it is saved.
            WarnconfigMap map = new WarnconfigMap();

            boolean update = false;
            for (Favorite favorite : FavoriteStorage.getFavorites(context)) {
                WarningSubscriptionOrt[] favoriteConfig;
                // A favorite missing from the stored map gets defaults and forces a save; a known
                // one is read through getWarningSubscriptions(Ort), which parses the stored map
                // again and pads the array to all warn types.
                if (storedMap.get(favorite.getID()) == null) {
                    favoriteConfig = createWarnconfig(favorite.getPLZOrt());
                    update = true;
                } else {
                    favoriteConfig = getWarningSubscriptions(favorite.getPLZOrt());
                }
                map.put(favorite.getID(), favoriteConfig);
            }

            for (Ort warnregion : WarnFavoriteStorage.getFavorites(context)) {
                WarningSubscriptionOrt[] regionConfig;
                if (storedMap.get(warnregion.getID()) == null) {
                    regionConfig = createWarnconfig(warnregion);
                    update = true;
                } else {
                    regionConfig = getWarningSubscriptions(warnregion);
                }
                map.put(warnregion.getID(), regionConfig);
            }


            // A differing count also forces a save, which prunes stale places: a stored map with 3
            // places and 2 current favorites, both known, gives 2 != 3 and a save.
            if (update || map.size() != storedMap.size()) {
                update = true;
            } else {
                update = false;
            }

            for (WarningSubscriptionOrt[] config: map.values()) {
                for (int i=0; i<config.length; i++) {
                    // Entries whose early info flag was never set explicitly get their current
                    // value written back through the setter, so the saved JSON carries it from
                    // then on.
                    if (!config[i].isWithVorabInfoSet()) {
                        config[i].setWithVorabInfo(config[i].isWithVorabInfo());
                        update = true;
                    }
                }
            }

            // Saving also records the change time, so the next shouldReregister returns true.
            if (update) {
                storeMap(map);
            }

            warnconfig = new ArrayList<>(storedMap.size());
            for (WarningSubscriptionOrt[] wsa : map.values()) {
                for (int i = 0; i < wsa.length; i++) {
                    warnconfig.add(wsa[i]);
                }
            }

            // Region subscriptions are rebuilt on each call from the registered ID sets and never
            // go into the map; Hochwasser regions use type 10 with level 31.
            for (int warnregId : getRegisteredHochwasserWarnregions()) {
                String warnregIDString = Integer.toString(warnregId);
                String warnregName = SQLQueryWrapper.getWarnregionName(warnregId, context);
                WarningSubscription config = new WarningSubscriptionRegion(10, warnregIDString, warnregName);
                config.setWarnLevel(31);
                warnconfig.add(config);
            }

            // Sturmflut regions use type 12 with level 2.
            for (int warnregId : getRegisteredSturmflutWarnregions()) {
                String warnregIDString = Integer.toString(warnregId);
                String warnregName = SQLQueryWrapper.getWarnregionName(warnregId, context);
                WarningSubscription config = new WarningSubscriptionRegion(12, warnregIDString, warnregName);
                config.setWarnLevel(2);
                warnconfig.add(config);
            }
        }
        return warnconfig;
    }

    /**
     * An unknown place gets defaults. An array of another length is rebuilt to NUM_WARNING_TYPES:
     * a stored array with types 0 to 7 yields ten defaults whose first eight are replaced by the
     * stored entries of matching type, while types 8 and 9 keep their defaults. The result is not
     * saved here.
     */
    public WarningSubscriptionOrt[] getWarningSubscriptions(Ort ort) {
        WarnconfigMap map = getStoredMap();
        WarningSubscriptionOrt[] config = map.get(ort.getID());
        if (config == null) {
            config = createWarnconfig(ort);
        } else if (config.length != NUM_WARNING_TYPES) {
            WarningSubscriptionOrt[] newConfig = createWarnconfig(ort);
            for (WarningSubscriptionOrt wc : config) {
                for (int i = 0; i < newConfig.length; i++) {
                    if(newConfig[i].getWarnType() == wc.getWarnType()) {
                        newConfig[i] = wc;
                    }
                }
            }
            config = newConfig;
        }
        return config;
    }

    /**
     * Replaces the whole array for the place and saves, which updates the change time.
     */
    public void setConfig(String stationID, WarningSubscriptionOrt[] config) {
        WarnconfigMap map = getStoredMap();
        map.put(stationID, config);
        storeMap(map);
    }

    /**
     * The map is keyed by string, so the int ID is converted first; the map is saved even if no
     * entry matched.
     */
    public void removeConfig(int stationID) {
        WarnconfigMap map = getStoredMap();

        map.remove(Integer.toString(stationID));
        storeMap(map);
    }

    private WarnconfigMap getStoredMap() {
        // An unset key falls back to "[]", which Gson reads as an empty map.
        String stored = prefs.getString(PREF_KEY_WARNINGS, "[]");
        return new Gson().fromJson(stored, WarnconfigMap.class);
    }

    private void storeMap(WarnconfigMap map) {
        Gson gson = new Gson();
        String json = gson.toJson(map);
        prefs.edit().putString(PREF_KEY_WARNINGS, json)
                .putLong(PREF_KEY_LAST_CONFIG_CHANGE, System.currentTimeMillis()).apply();
        Log.d("PUSH", "stored " + b.formatDate(new Date(System.currentTimeMillis())));
    }

    /**
     * Default levels are 5 for warn type 8, 3 for type 9 and 4 for the rest, each increased by the
     * entry's own getWarnLevelSubDiff; so type 9 gets 3 plus that difference. Early info is
     * switched on for every type.
     */
    private static WarningSubscriptionOrt[] createWarnconfig(Ort ort) {
        WarningSubscriptionOrt[] config = new WarningSubscriptionOrt[NUM_WARNING_TYPES];
        for (int warnType = 0; warnType < NUM_WARNING_TYPES; warnType++) {
            config[warnType] = new WarningSubscriptionOrt(warnType, ort.getID(), ort.getName(),
                    ort.getLatitude(), ort.getLongitude());
            int warnLevel;
            if (warnType == 8) {
                warnLevel = 5;
            } else if (warnType == 9) {
                warnLevel = 3;
            } else {
                warnLevel = 4;
            }

            config[warnType].setWarnLevel(warnLevel
                    + config[warnType].getWarnLevelSubDiff());

            config[warnType].setWithVorabInfo(true);
        }
        return config;
    }


    /**
     * True if the ID is in either registered set.
     */
    public boolean isRegisteredForWarnregion(int warnregId) {
        return getRegisteredHochwasserWarnregions().contains(warnregId)
                || getRegisteredSturmflutWarnregions().contains(warnregId);
    }

    private Set<Integer> getRegisteredHochwasserWarnregions() {
        Set<Integer> warnregs = new HashSet<>();
        // Parsed on each call from a JSON int array; an unset key gives an empty set.
        String stored = prefs.getString(PREF_KEY_REGISTERED_HOCHWASSER_WARNREGIONS, "[]");
        int[] warnRegIds = new Gson().fromJson(stored, int[].class);
        for (int i: warnRegIds) {
            warnregs.add(i);
        }
        return warnregs;
    }

    private Set<Integer> getRegisteredSturmflutWarnregions() {
        Set<Integer> warnregs = new HashSet<>();
        String stored = prefs.getString(PREF_KEY_REGISTERED_STURMFLUT_WARNREGIONS, "[]");
        int[] warnRegIds = new Gson().fromJson(stored, int[].class);
        for (int i: warnRegIds) {
            warnregs.add(i);
        }
        return warnregs;
    }

    public void setRegisteredForHochwasserWarnregion(int warnregId, boolean registered) {
        Set<Integer> warnregs = getRegisteredHochwasserWarnregions();
        boolean add = false, remove = false;

        if (registered && !warnregs.contains(warnregId)) {
            warnregs.add(warnregId);
            add = true;
        } else if (!registered && warnregs.contains(warnregId)) {
            warnregs.remove(warnregId);
            remove = true;
        }

        // Writes only when membership changes. Region writes do not update the change time, so on
        // their own they do not make shouldReregister or isRegisteredForCurrentConfig report a
        // change.
        if (add || remove) {
            setRegisteredRegions(warnregs, PREF_KEY_REGISTERED_HOCHWASSER_WARNREGIONS);
        }
    }

    public void setRegisteredForSturmflutWarnregion(int warnregId, boolean registered) {
        Set<Integer> warnregs = getRegisteredSturmflutWarnregions();
        boolean add = false, remove = false;

        if (registered && !warnregs.contains(warnregId)) {
            warnregs.add(warnregId);
            add = true;
        } else if (!registered && warnregs.contains(warnregId)) {
            warnregs.remove(warnregId);
            remove = true;
        }

        // Same rule as the Hochwasser variant, under the Sturmflut key.
        if (add || remove) {
            setRegisteredRegions(warnregs, PREF_KEY_REGISTERED_STURMFLUT_WARNREGIONS);
        }
    }

    private void setRegisteredRegions(Set<Integer> warnregs, String storeKey) {
        Gson gson = new Gson();
        String json = gson.toJson(warnregs);
        prefs.edit().putString(storeKey, json).apply();
    }

    /**
     * Without a token it never asks for registration. Otherwise it does when the token differs
     * from the saved one, the last registration is more than seven days old, or the config changed
     * after it; a device never registered has time 0, so the age check alone gives true.
     */
    public boolean shouldReregister(String token) {
        boolean reregister = false;
        if (token != null) {
            String lastToken = prefs.getString(PREF_KEY_PUSH_TOKEN, null);
            long lastRegistered = prefs.getLong(PREF_KEY_LAST_REGISTRATION, 0);
            long lastChanged = prefs.getLong(PREF_KEY_LAST_CONFIG_CHANGE, 0);

            Log.d("PUSH", "stored " + b.formatDate(new Date(lastChanged)));
            Log.d("PUSH", "registered " + b.formatDate(new Date(lastRegistered)));

            reregister = !token.equals
                    (lastToken) || lastRegistered < System.currentTimeMillis() - REGISTRATION_INTERVAL
                    || lastRegistered < lastChanged;
        }
        return reregister;
    }

    public boolean isRegisteredForCurrentConfig(){
        long lastRegistered = prefs.getLong(PREF_KEY_LAST_REGISTRATION, 0);
        long lastChanged = prefs.getLong(PREF_KEY_LAST_CONFIG_CHANGE, 0);

        Log.d("PUSH", "stored " + b.formatDate(new Date(lastChanged)));
        Log.d("PUSH", "registered " + b.formatDate(new Date(lastRegistered)));

        // Both times default to 0, so a fresh install counts as registered.
        return lastChanged <= lastRegistered;
    }

    /**
     * A null token saves time 0 and removes the saved token, because putString with null removes
     * the key, so the next shouldReregister with any token returns true.
     */
    public void updateLastRegistered(String token) {
        prefs.edit().putString(PREF_KEY_PUSH_TOKEN, token)
                .putLong(PREF_KEY_LAST_REGISTRATION, (token == null) ? 0 : System.currentTimeMillis())
                .apply();
        Log.d("PUSH", "registered " + b.formatDate(new Date(
                ((token == null) ? 0 : System.currentTimeMillis()))));
    }

    public void setNotificationRingtone(Uri ringtone) {
        // An empty string marks no sound, which getNotificationRingtone turns back into null; this
        // keeps it apart from an unset key.
        prefs.edit()
                .putString(PREF_KEY_RINGTONE, ringtone == null ? "" : ringtone.toString())
                .apply();
    }

    public Uri getNotificationRingtone() {
        // An unset key falls back to the system default notification sound.
        String uriPath = prefs.getString(PREF_KEY_RINGTONE,
                RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION).toString());
        return uriPath.isEmpty() ? null : Uri.parse(uriPath);
    }

    public boolean isNotificationVibrationEnabled() {
        // Defaults to on.
        return prefs.getBoolean(PREF_KEY_VIBRATION, true);
    }

    public void setNotificationVibrationEnabled(boolean enabled) {
        prefs.edit().putBoolean(PREF_KEY_VIBRATION, enabled).apply();
    }


}
