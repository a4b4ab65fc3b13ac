/*
 * Saves the id of the last shown map screen in the private "screenState" preferences and reads it
 * back, falling back to SCREEN_WARNLAGE_LAND when nothing is stored yet.
 */
package de.weldaro.ixvilin.db;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Stores and restores the last shown map screen via shared preferences
 */

public class ScreenStateStorage {

	/**
	 * Screen ids 1 to 7 are the values meant for saveLastShownMap, which stores any int without
	 * checking it.
	 */
	public static final int SCREEN_WARNLAGE_LAND = 1;
	public static final int SCREEN_WARNLAGE_COAST = 2;
	public static final int SCREEN_ANIM_CURRENT = 3;
	public static final int SCREEN_ANIM_FORECAST = 4;
	public static final int SCREEN_ORTE_PAST = 5;
	public static final int SCREEN_ORTE_CURRENT = 6;
	public static final int SCREEN_ORTE_FORECAST = 7;
	private static final String PREF_KEY_LAST_MAP_SCREEN = "lastMapScreen";
	private static final String PREFS_NAME = "screenState";

	public static void saveLastShownMap(final Context context, final int viewId) {
		final SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		// apply updates the in-memory preferences at once and writes to disk in the background.
		prefs.edit().putInt(PREF_KEY_LAST_MAP_SCREEN, viewId).apply();
	}

	public static int getLastShownMap(final Context context) {
		final SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		return prefs.getInt(PREF_KEY_LAST_MAP_SCREEN, SCREEN_WARNLAGE_LAND);
	}
}
