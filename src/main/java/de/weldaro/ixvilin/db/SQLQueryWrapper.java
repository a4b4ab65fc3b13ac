/*
 * Runs read-only queries against a local SQLite database of weather stations, communes, cities and
 * warn regions, turning cursor rows into model objects (WeatherStation, Ort, CityLabel,
 * StationLabel, WarnRegionDescriptor) or single values. Each method that reads the database
 * borrows it from the nested reference-counted DBOpener and hands it back with closeDB after
 * closing its cursor, so every borrow must be paired with one release. Nearest-place lookups rank
 * communes inside SQL by squared coordinate differences, while nearby stations are filtered to a
 * box in SQL and sorted by distance in Java. The city-label query also merges the user's favorites
 * from FavoriteStorage ahead of the city rows.
 */
package de.weldaro.ixvilin.db;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Point;
import android.location.Location;
import android.util.Log;

import de.weldaro.ixvilin.map.CityLabel;
import de.weldaro.ixvilin.map.MapProjection;
import de.weldaro.ixvilin.map.StationLabel;
import de.weldaro.ixvilin.model.Favorite;
import de.weldaro.ixvilin.model.Ort;
import de.weldaro.ixvilin.model.WarnRegionDescriptor;
import de.weldaro.ixvilin.model.WeatherStation;
import de.weldaro.ixvilin.util.LocationHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;

public class SQLQueryWrapper {

	public static final int WEATHERSTATION_SEARCH_LIMIT = 15;
	/**
	 * Caps the rows returned by the autocompletion and nearby-commune queries through their LIMIT
	 * 0,n clause.
	 */
	private static final int COMMUNE_SEARCH_LIMIT = 20;
	/**
	 * Names the communes column that holds a commune's warn region id, read into each Ort.
	 */
	private static final String COL_WARN_REGION = "short_id";




	/**
	 * Liefert eine nach Entfernung sortierte Liste von aktiven Stationen in der Nähe der PLZ
	 *
	 * @param plz PLZ um die nach Stationen gesucht werden soll
	 * @return Liste der nahen Stationen
	 */
	public static WeatherStation[] getWeatherStationsForPLZ(final Context ctx, final Ort plz) {

		// Borrowing increments the DBOpener counter, so the closeDB call after the cursor is
		// closed is required to let the database close again.
		final SQLiteDatabase db = DBOpener.getReadableDatabase(ctx);

		// Keeps only active stations whose x and y each differ from the place's map position by
		// less than 1000 units. For a place at (5000, 3000), a station at (5999, 2001) passes, but
		// one at (6000, 3000) does not because the bound is strict.
		final String query = "SELECT station_pk, name, x, y, altitude, has_measurement FROM wetterstation WHERE ABS(x-?)<1000 AND ABS(y-?)<1000 AND active=1;";
		final String[] args = new String[]{plz.getMapX() + "", plz.getMapY() + ""};
		final Cursor cursor = db.rawQuery(query, args);
		// The array is sized to the row count, and index advances once per row, so every slot is
		// filled exactly once.
		final WeatherStation[] stations = new WeatherStation[cursor.getCount()];

		int index = 0;

		while (cursor.moveToNext()) {
			final String station_pk = cursor.getString(cursor.getColumnIndex("station_pk"));
			final String name = cursor.getString(cursor.getColumnIndex("name"));
			final float x = cursor.getFloat(cursor.getColumnIndex("x"));
			final float y = cursor.getFloat(cursor.getColumnIndex("y"));
			final float altitude = cursor.getFloat(cursor.getColumnIndex("altitude"));
			// Only a stored value of exactly 1 counts as having measurements.
			final boolean has_measurement = cursor.getInt(cursor.getColumnIndex("has_measurement")) == 1;

			stations[index++] = new WeatherStation(station_pk, name, x, y, altitude, has_measurement);
		}
		cursor.close();
		DBOpener.closeDB();

		// Sorts nearest first by MapProjection.distance to the place. A NaN distance is replaced
		// by Float.MAX_VALUE so such stations sort last and the comparator stays consistent;
		// distances 3, NaN and 1 end up ordered 1, 3, NaN.
		Arrays.sort(stations, new Comparator<WeatherStation>() {
			@Override
			public int compare(final WeatherStation object1, final WeatherStation object2) {
				float dist1 = MapProjection.distance(object1.getX(), object1.getY(), plz.getMapX(), plz.getMapY());
				float dist2 = MapProjection.distance(object2.getX(), object2.getY(), plz.getMapX(), plz.getMapY());
				dist1 = Float.isNaN(dist1) ? Float.MAX_VALUE : dist1;
				dist2 = Float.isNaN(dist2) ? Float.MAX_VALUE : dist2;
				return dist1 > dist2 ? 1 : (dist1 == dist2 ? 0 : -1);
			}
		});

		return stations;
	}


	/**
	 * Liefert eine Liste der kompletten Orte inkl .Detailinformationen, bei denen der Anfang der Bezeichnung
	 * mit {@code name} übereinstimmt.
	 * Liefert leere Liste, wenn keine Ort oder name gefunden wurde.
	 */
	public static ArrayList<Ort> getCommuneAutocompletion(final Context ctx,
														  final String name) {
		ArrayList<Ort> result;
		// Blank or whitespace-only input returns an empty list without opening the database.
		if (name.trim().length() == 0) {
			result = new ArrayList<Ort>();
		} else {
			// open db
			final SQLiteDatabase db = DBOpener.getReadableDatabase(ctx);

			// pick commune information
			final String query = "SELECT * FROM communes WHERE primary_name LIKE ? ORDER BY primary_name ASC LIMIT 0," + COMMUNE_SEARCH_LIMIT + ";";
			// Appending % turns the input into a prefix pattern: "Ber" becomes "Ber%" and matches
			// every primary_name starting with "Ber". Results come back alphabetically, at most
			// COMMUNE_SEARCH_LIMIT of them.
			final String[] args = new String[]{name + "%"};
			final Cursor cursor = db.rawQuery(query, args);
			result = new ArrayList<Ort>(cursor.getCount());

			while (cursor.moveToNext()) {
				final String commune_pk = cursor.getString(cursor.getColumnIndex("commune_pk"));
				final String primary = cursor.getString(cursor.getColumnIndex("primary_name"));
				final String landkreis = cursor.getString(cursor.getColumnIndex("landkreis"));
				final float latitude = cursor.getFloat(cursor.getColumnIndex("latitude"));
				final float longitude = cursor.getFloat(cursor.getColumnIndex("longitude"));
				final String warnRegion = cursor.getString(cursor.getColumnIndex("short_id"));
				result.add(new Ort(commune_pk, primary, landkreis, latitude, longitude, warnRegion));
			}
			cursor.close();
			DBOpener.closeDB();
		}

		return result;
	}

	/* Hält die Datenbank und den Open-Helper */
	private static class DBOpener {
		/* Datenbank und Open-Helper und wie oft die DB noch genutzt wird*/
		private static SQLiteDatabase db;
		/**
		 * The helper and database are created by the first borrower and shared by every later one
		 * until the last borrower releases them.
		 */
		private static SQLDBOpenHelper databaseOpener;

		/**
		 * Number of callers currently holding the database. Zero means no connection is open, and
		 * the next borrow must create one.
		 */
		private static int openDBCounter = 0;

		/**
		 * Liefert die Datenbank und zählt die Nutzung hoch
		 */

		public static synchronized SQLiteDatabase getReadableDatabase(final Context ctx) {
			// Only the first borrower's context builds the helper. Later callers receive the same
			// open database whatever context they pass.
			if (openDBCounter == 0) {
				databaseOpener = new SQLDBOpenHelper(ctx);

				db = databaseOpener.getReadableDatabase();
			}
			openDBCounter++;

			return db;
		}

		/**
		 * Schliesst die DB, wenn sie nicht mehr von irgendeinem Kontext genutzt wird
		 */
		public static synchronized void closeDB() {
			// Both methods are synchronized on the class, so counting and open/close never
			// interleave between threads. When the count returns to zero, the database and helper
			// close, and the next borrow reopens them.
			openDBCounter--;
			if (openDBCounter == 0) {

				// Datenbank schliessen
				if (db != null)
					db.close();

				if (databaseOpener != null)
					databaseOpener.close();
			}
		}
	}


	/**
	 * Liefert eine List der Verwaltungseinheiten inkl. ihrer Mapkoordinaten
	 */
	public static ArrayList<CityLabel> getImportantCities(final Context ctx) {

		final SQLiteDatabase db = DBOpener.getReadableDatabase(ctx);
		final String query = "SELECT  name, x, y, population FROM cities;";
		final Cursor cursor = db.rawQuery(query, new String[]{});
		// Favorites are loaded before the cities so that their labels come first, and the list
		// capacity covers both sources.
		final FavoriteStorage.FavoriteList favorites = FavoriteStorage.getFavorites(ctx);
		final ArrayList<CityLabel> result = new ArrayList<CityLabel>(cursor.getCount() + favorites.size());

		// i is the favorite's position, giving an importance of (size - i) * 100000. With three
		// favorites, the first gets 300000, the second 200000 and the third 100000.
		int i = 0;
		for (final Favorite fav : favorites) {
			String name = fav.getName();
			// Names longer than 17 characters are cut to 17 characters plus an ellipsis, so a
			// 20-character name becomes 18 characters.
			if (name.length() > 17)
				name = name.substring(0, 17) + "…";
			result.add(new CityLabel(name, fav.getPLZOrt().getMapX(), fav.getPLZOrt().getMapY(),
					(favorites.size() - i) * 100000));
			i++;
		}
		while (cursor.moveToNext()) {
			// check if favorite already added to list
			boolean isFavorite = false;
			// A city row is skipped when any favorite's map position lies within 0.01 of it in
			// both x and y, so a place that is both a favorite and a city gets only one label.
			for (final Favorite fav : favorites) {
				if (Math.abs(fav.getPLZOrt().getMapX() - cursor.getFloat(cursor.getColumnIndex("x"))) < 0.01
						&& Math.abs(fav.getPLZOrt().getMapY() - cursor.getFloat(cursor.getColumnIndex("y"))) < 0.01) {
					isFavorite = true;
					break;
				}
			}
			if (!isFavorite) {
				final String name = cursor.getString(cursor.getColumnIndex("name"));
				final float x = cursor.getFloat(cursor.getColumnIndex("x"));
				final float y = cursor.getFloat(cursor.getColumnIndex("y"));
				// The city's population serves as its label importance.
				final int importance = cursor.getInt(cursor.getColumnIndex("population"));
				result.add(new CityLabel(name, x, y, importance));
			}
		}

		cursor.close();

		DBOpener.closeDB();

		return result;
	}

	/**
	 * Returns the state of the commune nearest to the given point, ranked by plain squared
	 * latitude and longitude differences without the LAT_SCALE weighting. The coordinates are
	 * written into the SQL inside parentheses so that negative values stay correct; for example,
	 * -3.5 yields longitude-(-3.5).
	 */
	public static String getBundesland(final Context ctx, final double latitude, final double longitude) {

		// open db
		final SQLiteDatabase db = DBOpener.getReadableDatabase(ctx);

		// pick commune information
		final String query = "SELECT state FROM communes ORDER BY ("
				+ "longitude-(" + longitude + "))*(longitude-(" + longitude + ")"
				+ ")+(latitude-(" + latitude + "))*(latitude-(" + latitude + ")) ASC LIMIT 0,1;";
		final String[] args = new String[]{};
		final Cursor cursor = db.rawQuery(query, args);

		String state;
		// An empty result only happens when the communes table has no rows. It is logged, and a
		// fixed fallback value is returned instead.
		if (cursor.moveToFirst()) {
			state = cursor.getString(cursor.getColumnIndex("state"));
		} else {
			Log.e("DWD SQLQueryWrapper", "No state found for " + latitude + " " + longitude);
			state = "dwpg";
		}

		cursor.close();
		DBOpener.closeDB();

		return state;
	}

	/**
	 * Clears data cached in own storage; currently nothing is cached
	 */
	public static void clearCaches() {

	}

	/**
	 * Returns the station's map position as an integer Point, or null for an unknown station code.
	 * Both branches close the cursor and release the database before returning.
	 */
	public static Point getWeatherStationPoint(final Context ctx, final String station_pk) {
		final SQLiteDatabase db = DBOpener.getReadableDatabase(ctx);
		final String query = "SELECT * FROM wetterstation WHERE station_pk=?;";
		final String[] args = new String[]{station_pk};
		final Cursor cursor = db.rawQuery(query, args);

		Point result = null;
		if (cursor.moveToNext()) {
			result = new Point(cursor.getInt(cursor.getColumnIndex("x")), cursor.getInt(cursor.getColumnIndex("y")));
		} else {
			cursor.close();
			DBOpener.closeDB();
			return null;
		}
		cursor.close();
		DBOpener.closeDB();

		return result;
	}

	/**
	 * Liefert die Seehöhe für die angegebene Station zurück.
	 *
	 * @param stationCode Stationscode
	 * @return Seehöhe der Station oder NULL, wenn die Station nicht in der DB hinterlegt wurde
	 */
	public static String getStationAltitude(final Context ctx, final String stationCode) {
		// The altitude column is read as text, so callers receive it as stored, or null when the
		// station is unknown.
		final SQLiteDatabase db = DBOpener.getReadableDatabase(ctx);
		final String query = "SELECT altitude FROM wetterstation WHERE station_pk=?;";
		final String[] args = new String[]{stationCode};
		final Cursor cursor = db.rawQuery(query, args);

		String result;
		if (cursor.moveToFirst()) {
			result = cursor.getString(cursor.getColumnIndex("altitude"));
		} else {
			result = null;
		}

		cursor.close();
		DBOpener.closeDB();

		return result;
	}

	/**
	 * Liefert den Namen für die angegebene Station zurück.
	 *
	 * @param stationCode Stationscode
	 * @return Name der Station oder NULL, wenn die Station nicht in der DB hinterlegt wurde
	 */
	public static String getStationName(final Context ctx, final String stationCode) {
		final SQLiteDatabase db = DBOpener.getReadableDatabase(ctx);
		final String query = "SELECT name FROM wetterstation WHERE station_pk=?;";
		final String[] args = new String[]{stationCode};
		final Cursor cursor = db.rawQuery(query, args);

		String result;
		if (cursor.moveToFirst()) {
			result = cursor.getString(cursor.getColumnIndex("name"));
		} else {
			result = null;
		}

		cursor.close();
		DBOpener.closeDB();

		return result;
	}

	/**
	 * Says, if station delivers measurements or just warnings data.
	 *
	 * @param stationCode Stationcode
	 * @return boolean value
	 */
	public static boolean hasStationMeasurements(final Context ctx, final String stationCode) {
		// An unknown station reads as 0 and yields false. Any positive value counts as true,
		// unlike the exact-1 test in getWeatherStationsForPLZ.
		final SQLiteDatabase db = DBOpener.getReadableDatabase(ctx);
		final String query = "SELECT has_measurement FROM wetterstation WHERE station_pk=?;";
		final String[] args = new String[]{stationCode};
		final Cursor cursor = db.rawQuery(query, args);

		int result;
		if (cursor.moveToFirst()) {
			result = cursor.getInt(cursor.getColumnIndex("has_measurement"));
		} else {
			result = 0;
		}
		cursor.close();
		DBOpener.closeDB();
		return result > 0;
	}

	/**
	 * Liefert für alle angegebene Wetterstationen die Koordinaten auf der Deutschlandkarte und die Priorität
	 *
	 * @param useMeasurements Wenn true: Liefert nur Stationen, die Messdaten und Warnungen liefern. Wenn false:
	 *                        es werden alle Stationen geliefert, die Warnungen liefern
	 */
	public static HashMap<String, StationLabel> getWeatherStationLabels(final Context ctx, final boolean useMeasurements) {
		// open db
		final SQLiteDatabase db = DBOpener.getReadableDatabase(ctx);

		// pick station information
		final String query = "SELECT * FROM wetterstation WHERE has_measurement>=? AND active=1;";
		// With "1", only stations whose has_measurement is at least 1 pass. With "0", every active
		// station with a non-negative value passes.
		final String[] args = new String[]{useMeasurements ? "1" : "0"};
		final Cursor cursor = db.rawQuery(query, args);

		final HashMap<String, StationLabel> result = new HashMap<String, StationLabel>();
		while (cursor.moveToNext()) {
			final int x = cursor.getInt(cursor.getColumnIndex("x"));
			final int y = cursor.getInt(cursor.getColumnIndex("y"));
			// The stored priority is negated, so a stored 3 becomes -3, and larger stored values
			// give smaller label priorities.
			final int priority = -cursor.getInt(cursor.getColumnIndex("priority"));
			final String name = cursor.getString(cursor.getColumnIndex("name"));
			final String station_pk = cursor.getString(cursor.getColumnIndex("station_pk"));

			// Labels are keyed by station_pk, so a repeated key keeps only the last row.
			result.put(station_pk, new StationLabel(x, y, priority, name, station_pk));
		}
		cursor.close();
		DBOpener.closeDB();

		return result;
	}

	/**
	 * Liefert alle Warnregionen, die uns bekannt sind
	 */
	@SuppressLint("UseSparseArrays")
	public static HashMap<Integer, WarnRegionDescriptor> getWarnregionen(final Context ctx) {

		final SQLiteDatabase db = DBOpener.getReadableDatabase(ctx);

		// pick warnregion information
		final String query = "SELECT w.name AS warnregion, w.warnregion_pk AS regionId FROM warnregion w;";
		// The query has no placeholders, so no arguments are bound.
		final String[] args = null;
		final Cursor cursor = db.rawQuery(query, args);

		final HashMap<Integer, WarnRegionDescriptor> result = new HashMap<>();

		while (cursor.moveToNext()) {
			final int regionId = cursor.getInt(cursor.getColumnIndex("regionId"));
			final String name = cursor.getString(cursor.getColumnIndex("warnregion"));

			// Regions are keyed by warnregion_pk; a repeated id would keep only the last name
			// read.
			result.put(regionId, new WarnRegionDescriptor(name));
		}
		cursor.close();
		DBOpener.closeDB();

		return result;
	}

	/**
	 * Liefert den Namen für die Warnregion
	 *
	 * @param warnRegion id der Warnregion
	 * @return Name der Warnregion oder "-", wenn sie nicht gefunden wurde
	 */
	public static String getWarnregionName(final int warnRegion, final Context ctx) {
		final SQLiteDatabase db = DBOpener.getReadableDatabase(ctx);

		// pick warnregion information
		final String regionQuery = "SELECT w.name AS warnregion FROM warnregion w WHERE w.warnregion_pk=? LIMIT 1;";
		final String[] regionArgs = new String[]{warnRegion + ""};
		final Cursor cursorRegion = db.rawQuery(regionQuery, regionArgs);

		// Falls back to "-" when no region has this id.
		String result = cursorRegion.moveToFirst() ? cursorRegion.getString(cursorRegion.getColumnIndex("warnregion")) : "-";

		cursorRegion.close();
		DBOpener.closeDB();

		return result;
	}

	/**
	 * Liefert den Warnregionstypen zu einer Warnregion
	 *
	 * @param warnRegion Warnregionsnummer
	 * @return Warnregionstypenwert
	 */
	public static int getRegionType(final Context ctx, final int warnRegion) {
		final SQLiteDatabase db = DBOpener.getReadableDatabase(ctx);

		// pick warnregion information
		final String query = "SELECT type FROM warnregion WHERE warnregion_pk=" + warnRegion + ";";
		final String[] args = null;
		final Cursor cursor = db.rawQuery(query, args);

		int result = -1;
		if (cursor.moveToFirst()) {
			result = cursor.getInt(cursor.getColumnIndex("type"));
		}

		cursor.close();
		DBOpener.closeDB();
		return result;
	}

	public static boolean isStationInGermany(final Context ctx, final String stationCode) {
		final SQLiteDatabase db = DBOpener.getReadableDatabase(ctx);
		final String query = "SELECT country FROM wetterstation WHERE station_pk=?;";
		final String[] args = new String[]{stationCode};
		final Cursor cursor = db.rawQuery(query, args);

		String result;
		if (cursor.moveToFirst()) {
			result = cursor.getString(cursor.getColumnIndex("country"));
		} else {
			result = null;
		}
		cursor.close();
		DBOpener.closeDB();

		// True only for the exact stored value "Germany". An unknown station gives null, and
		// equals returns false for it.
		return "Germany".equals(result);
	}

	public static boolean hasStationWarnregion(final Context ctx, final String stationCode) {
		final SQLiteDatabase db = DBOpener.getReadableDatabase(ctx);
		final String query = "SELECT has_warnregion FROM wetterstation WHERE station_pk=?;";
		final String[] args = new String[]{stationCode};
		final Cursor cursor = db.rawQuery(query, args);

		boolean result;
		if (cursor.moveToFirst()) {
			// Any nonzero value means the station has a warn region. An unknown station yields
			// false.
			result = cursor.getInt(cursor.getColumnIndex("has_warnregion")) != 0;
		} else {
			result = false;
		}
		cursor.close();
		DBOpener.closeDB();

		return result;
	}

	/**
	 * With this weight, a 0.1° latitude offset scores 0.01 * 2.25 = 0.0225, the same as a 0.15°
	 * longitude offset (0.15² = 0.0225).
	 */
	private static final double LAT_SCALE = 2.25; // weight of the squared latitude difference relative to the squared longitude difference

	/**
	 * Liefert die Orte, die der letzten bekannten Position am nächsten liegen (höchstens COMMUNE_SEARCH_LIMIT).
	 */
	public static ArrayList<Ort> getNearbyCommunes(final Context ctx) {

		// Without a last known location, an empty list is returned and the database is never
		// opened.
		final Location coordinates = LocationHelper.getLastLocation(ctx);

		if (coordinates != null) {

			final double longitude = coordinates.getLongitude();
			final double latitude = coordinates.getLatitude();

			// open db
			final SQLiteDatabase db = DBOpener.getReadableDatabase(ctx);

			// pick commune information
			final String query = "SELECT * FROM communes ORDER BY ("
					+ "longitude-(" + longitude + "))*(longitude-(" + longitude + ")"
					+ ")+(latitude-(" + latitude + "))*(latitude-(" + latitude + "))*(" + LAT_SCALE + ")" + " ASC "
					+ " LIMIT 0," + COMMUNE_SEARCH_LIMIT + ";";
			// Rows are ranked by dlon² + LAT_SCALE * dlat² against the current position, nearest
			// first, at most COMMUNE_SEARCH_LIMIT rows. The coordinates are part of the SQL text,
			// so no arguments are bound.
			final String[] args = new String[]{};
			final Cursor cursor = db.rawQuery(query, args);
			final ArrayList<Ort> result = new ArrayList<Ort>(cursor.getCount());

			while (cursor.moveToNext()) {
				final String commune_pk = cursor.getString(cursor.getColumnIndex("commune_pk"));
				final String primary = cursor.getString(cursor.getColumnIndex("primary_name"));
				final String landkreis = cursor.getString(cursor.getColumnIndex("landkreis"));
				final float lat = cursor.getFloat(cursor.getColumnIndex("latitude"));
				final float lng = cursor.getFloat(cursor.getColumnIndex("longitude"));
				final String warnRegion = cursor.getString(cursor.getColumnIndex("short_id"));
				result.add(new Ort(commune_pk, primary, landkreis, lat, lng, warnRegion));
			}
			cursor.close();
			DBOpener.closeDB();

			return result;
		} else {
			return new ArrayList<Ort>();
		}

	}

	/**
	 * Looks up one commune by primary key and returns null when no row matches.
	 */
	public static Ort getCommune(final Context ctx, final String communePk) {

		// open db
		final SQLiteDatabase db = DBOpener.getReadableDatabase(ctx);

		// pick commune information
		final String query = "SELECT * FROM communes WHERE commune_pk=? LIMIT 1;";

		final String[] args = new String[]{communePk};
		final Cursor cursor = db.rawQuery(query, args);
		final Ort result = cursor.moveToNext() ? new Ort(cursor.getString(cursor.getColumnIndex("commune_pk")),
				cursor.getString(cursor.getColumnIndex("primary_name")),
				cursor.getString(cursor.getColumnIndex("landkreis")),
				cursor.getFloat(cursor.getColumnIndex("latitude")),
				cursor.getFloat(cursor.getColumnIndex("longitude")),
				cursor.getString(cursor.getColumnIndex("short_id"))
		) : null;
		cursor.close();
		DBOpener.closeDB();

		return result;
	}

	/**
	 * coordinates is dereferenced right away, so it must be non-null. This uses the same weighted
	 * ranking as getNearbyCommunes but keeps only the single closest commune, or returns null when
	 * the table is empty.
	 */
	public static Ort getNearestCommune(final Context ctx, final Location coordinates) {

		final double longitude = coordinates.getLongitude();
		final double latitude = coordinates.getLatitude();

		// open db
		final SQLiteDatabase db = DBOpener.getReadableDatabase(ctx);

		// pick commune information
		final String query = "SELECT * FROM communes ORDER BY ("
				+ "longitude-(" + longitude + "))*(longitude-(" + longitude + ")"
				+ ")+(latitude-(" + latitude + "))*(latitude-(" + latitude + "))*(" + LAT_SCALE + ")"
				+ " ASC "
				+ "LIMIT 1;";

		final String[] args = new String[]{};
		final Cursor cursor = db.rawQuery(query, args);
		final Ort result = cursor.moveToNext() ? new Ort(cursor.getString(cursor.getColumnIndex("commune_pk")),
				cursor.getString(cursor.getColumnIndex("primary_name")),
				cursor.getString(cursor.getColumnIndex("landkreis")),
				cursor.getFloat(cursor.getColumnIndex("latitude")),
				cursor.getFloat(cursor.getColumnIndex("longitude")),
				cursor.getString(cursor.getColumnIndex("short_id"))
		) : null;

		cursor.close();
		DBOpener.closeDB();

		return result;

	}
}
