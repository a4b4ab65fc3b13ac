/*
 * Keeps the user's favorites as one JSON array in a private preferences file, stored under a key
 * equal to the file name. Every operation reads and parses the whole list, changes it in memory
 * and writes it back whole. Writes use commit, which finishes before the method returns, and both
 * writing paths then call c.DY().
 */
package de.weldaro.ixvilin.db;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

import de.weldaro.ixvilin.map.c;
import de.weldaro.ixvilin.model.Favorite;

import java.util.ArrayList;

public class FavoriteStorage {
    private static final String FAVORITE_PREFERENCES = "favorites_v3";

    /**
     * A concrete list subclass lets Gson, given only this class, read the Favorite element type
     * from the generic superclass.
     */
    public static class FavoriteList extends ArrayList<Favorite> {
        private static final long serialVersionUID = 1L;
    }

    public static void addFavorite(Context context, Favorite favorite) {
        SharedPreferences prefs = context.getSharedPreferences(FAVORITE_PREFERENCES,
                Context.MODE_PRIVATE);
        Gson gson = new Gson();
        // An unset key falls back to "[]", which parses to an empty list.
        FavoriteList favorites = gson.fromJson(
                prefs.getString(FAVORITE_PREFERENCES, "[]"), FavoriteList.class);
        // Appends without checking for an equal entry, so adding the same favorite twice stores
        // two copies.
        favorites.add(favorite);
        prefs.edit().putString(FAVORITE_PREFERENCES, gson.toJson(favorites)).commit();

        c.DY();
    }

    public static void removeFavorite(Context context, Favorite favorite) {
        SharedPreferences prefs = context.getSharedPreferences(FAVORITE_PREFERENCES,
                Context.MODE_PRIVATE);
        Gson gson = new Gson();
        FavoriteList favorites = gson.fromJson(
                prefs.getString(FAVORITE_PREFERENCES, "[]"), FavoriteList.class);
        // Removes only the first element equal to the argument; when none matches, the unchanged
        // list is written back anyway. Going through setFavorites also makes the c.DY() call.
        favorites.remove(favorite);
        setFavorites(context, favorites);
    }

    public static void setFavorites(Context context, ArrayList<Favorite> favorites) {
        SharedPreferences prefs = context.getSharedPreferences(FAVORITE_PREFERENCES,
                Context.MODE_PRIVATE);
        Gson gson = new Gson();
        prefs.edit().putString(FAVORITE_PREFERENCES, gson.toJson(favorites)).commit();

        c.DY();
    }

    public static int getFavoritesCount(Context context) {
        return getFavorites(context).size();
    }

    /**
     * Parses a new list on every call, so changes to the returned list are not saved unless it is
     * passed to setFavorites.
     */
    public static FavoriteList getFavorites(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(FAVORITE_PREFERENCES,
                Context.MODE_PRIVATE);
        Gson gson = new Gson();
        FavoriteList favorites = gson.fromJson(
                prefs.getString(FAVORITE_PREFERENCES, "[]"), FavoriteList.class);
        return favorites;
    }
}
