package de.weldaro.ixvilin.db;

import android.content.Context;
import android.content.SharedPreferences;

import ch.ubique.libs.gson.e;

import de.weldaro.ixvilin.map.c;
import de.weldaro.ixvilin.model.Favorite;

import java.util.ArrayList;

/**
 * Favorites persist as one JSON array string under the key "favorites_v3" in a preferences file of
 * the same name; every read parses the whole list and every write replaces it.
 */
public class FavoriteStorage {
    private static final String FAVORITE_PREFERENCES = "favorites_v3";

    public static class FavoriteList extends ArrayList<Favorite> {
        private static final long serialVersionUID = 1L;
    }

    public static void addFavorite(Context context, Favorite favorite) {
        SharedPreferences prefs = context.getSharedPreferences(FAVORITE_PREFERENCES,
                Context.MODE_PRIVATE);
        e gson = new e();
        // A missing key falls back to "[]", so a fresh install yields an empty list rather than
        // null.
        FavoriteList favorites = gson.c(
                prefs.getString(FAVORITE_PREFERENCES, "[]"), FavoriteList.class);
        favorites.add(favorite);
        // commit() writes synchronously, so the list is on disk before c.DY() runs.
        prefs.edit().putString(FAVORITE_PREFERENCES, gson.ah(favorites)).commit();

        c.DY();
    }

    public static void removeFavorite(Context context, Favorite favorite) {
        SharedPreferences prefs = context.getSharedPreferences(FAVORITE_PREFERENCES,
                Context.MODE_PRIVATE);
        e gson = new e();
        FavoriteList favorites = gson.c(
                prefs.getString(FAVORITE_PREFERENCES, "[]"), FavoriteList.class);
        // remove() relies on Favorite.equals; only the first equal entry is removed.
        favorites.remove(favorite);
        setFavorites(context, favorites);
    }

    public static void setFavorites(Context context, ArrayList<Favorite> favorites) {
        SharedPreferences prefs = context.getSharedPreferences(FAVORITE_PREFERENCES,
                Context.MODE_PRIVATE);
        e gson = new e();
        prefs.edit().putString(FAVORITE_PREFERENCES, gson.ah(favorites)).commit();

        c.DY();
    }

    public static int getFavoritesCount(Context context) {
        return getFavorites(context).size();
    }

    public static FavoriteList getFavorites(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(FAVORITE_PREFERENCES,
                Context.MODE_PRIVATE);
        e gson = new e();
        FavoriteList favorites = gson.c(
                prefs.getString(FAVORITE_PREFERENCES, "[]"), FavoriteList.class);
        return favorites;
    }
}
