/*
 * Stores two boolean flags, keyed "aktuell" and "aussichten", in the private SharedPreferences
 * file "mobileMode". Both read false until set. Each setter writes with apply(), which updates the
 * in-memory values at once and saves to disk in the background. The isMeteredWithout methods pair
 * the active network's metered state with one flag, while isNetworkConnected looks only at the
 * connection.
 */
package de.weldaro.ixvilin.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Abstraction for the mobile-mode preferences.
 */
public class NetworkModePrefs {

    private static SharedPreferences getModePrefs(Context context) {
        return context.getSharedPreferences("mobileMode", Context.MODE_PRIVATE);
    }

    private static boolean isMeteredNetwork(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm.isActiveNetworkMetered();
    }

    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when there is no active network; the null check makes
        // that case report false instead of throwing.
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        return activeNetwork != null && activeNetwork.isConnected();
    }

    public static boolean isCurrentEnabled(Context context) {
        return getModePrefs(context).getBoolean("aktuell", false);
    }

    public static boolean isOutlookEnabled(Context context) {
        return getModePrefs(context).getBoolean("aussichten", false);
    }

    public static void setCurrentEnabled(Context context, boolean enabled) {
        getModePrefs(context).edit().putBoolean("aktuell", enabled).apply();
    }

    public static void setOutlookEnabled(Context context, boolean enabled) {
        getModePrefs(context).edit().putBoolean("aussichten", enabled).apply();
    }

    /**
     * True only when both flags are false, which includes the state where neither key has been
     * written yet.
     */
    public static boolean isNoModeEnabled(Context context) {
        return !isOutlookEnabled(context) && !isCurrentEnabled(context);
    }

    /**
     * On a metered network with "aktuell" false this is true. On an unmetered network it is false
     * whatever the flag says.
     */
    public static boolean isMeteredWithoutCurrent(Context context) {
        return isMeteredNetwork(context) && !isCurrentEnabled(context);
    }

    public static boolean isMeteredWithoutOutlook(Context context) {
        return isMeteredNetwork(context) && !isOutlookEnabled(context);
    }

    /**
     * Stores the negation in both flags. Passing true sets both false, so isNoModeEnabled then
     * returns true; passing false sets both true.
     */
    public static void setModesInverted(Context context, boolean mode) {
        setCurrentEnabled(context, !mode);
        setOutlookEnabled(context, !mode);
    }
}
