/*
 * Keeps the warn favorites as a single JSON array string, written by Gson, in private shared
 * preferences. Each add or remove reads the whole stored list, deserializes it into a
 * WarnFavoriteList, changes it and writes all of it back with commit. A missing entry reads as
 * "[]", which is an empty list.
 */
package de.weldaro.ixvilin.db;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

import de.weldaro.ixvilin.model.Ort;

import java.util.ArrayList;

/**
 * Saves/unsaves and retrieves Warn-favorites via shared preferences
 * <p/>
 * The warn favorites are stored as Ort objects, which hold information
 * about a place (name, district, coordinates and warnregion)
 */
public class WarnFavoriteStorage {

	/**
	 * Used both as the preferences file name and as the key of the JSON string inside it.
	 */
	private static final String WARN_FAVORITE_PREFERENCES = "warn_favorites_v1";

	public static void addFavorite(final Context context, final Ort favorite) {

		final SharedPreferences prefs = context.getSharedPreferences(WARN_FAVORITE_PREFERENCES, Context.MODE_PRIVATE);

		final Gson gson = new Gson();
		final String serialized = prefs.getString(WARN_FAVORITE_PREFERENCES, "[]");
		final WarnFavoriteList savedFavorites = gson.fromJson(serialized, WarnFavoriteList.class);
		// Duplicates are not checked, so adding the same place twice stores two entries.
		savedFavorites.add(favorite);
		final String serializedStorageFavorites = gson.toJson(savedFavorites);
		prefs.edit().putString(WARN_FAVORITE_PREFERENCES, serializedStorageFavorites).commit();

	}

	public static WarnFavoriteList getFavorites(final Context context) {

		final SharedPreferences prefs = context.getSharedPreferences(WARN_FAVORITE_PREFERENCES, Context.MODE_PRIVATE);
		final Gson gson = new Gson();
		final String serialized = prefs.getString(WARN_FAVORITE_PREFERENCES, "[]");
		final WarnFavoriteList savedFavorites = gson.fromJson(serialized, WarnFavoriteList.class);

		return savedFavorites;
	}

	public static void removeFavorite(final Context context, final Ort favorite) {
		final SharedPreferences prefs =
				context.getSharedPreferences(WARN_FAVORITE_PREFERENCES, Context.MODE_PRIVATE);

		final Gson gson = new Gson();
		final String serialized = prefs.getString(WARN_FAVORITE_PREFERENCES, "[]");
		final WarnFavoriteList savedFavorites = gson.fromJson(serialized, WarnFavoriteList.class);
		// ArrayList.remove drops only the first element equal to favorite under Ort's equals, so
		// one copy of a duplicate stays.
		savedFavorites.remove(favorite);
		final String serializedStorageFavorites = gson.toJson(savedFavorites);
		prefs.edit().putString(WARN_FAVORITE_PREFERENCES, serializedStorageFavorites).commit();

	}

	/**
	 * A concrete subclass carries Ort as its generic superclass type, which lets Gson build Ort
	 * elements from the JSON instead of generic maps.
	 */
	public static class WarnFavoriteList extends ArrayList<Ort> {
		private static final long serialVersionUID = 1;
	}

}
