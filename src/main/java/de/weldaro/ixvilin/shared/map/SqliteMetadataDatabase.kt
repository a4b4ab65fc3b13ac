package de.weldaro.ixvilin.shared.map

import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import de.weldaro.ixvilin.shared.opengl.PointI
import de.weldaro.ixvilin.shared.search.LevenshteinSearch
import java.util.ArrayList
import java.util.HashMap
import java.util.Locale
import kotlin.math.abs
import kotlin.math.asin
import kotlin.math.cos
import kotlin.math.pow
import kotlin.math.sin
import kotlin.math.sqrt

/**
 * The metadata queries of MetadataDatabase, answered from the metadata SQLite file (the bundled
 * asset metadata.sqlite, copied by MetadataManager / SQLDBOpenHelper). Tables:
 * communes (commune_pk, primary_name, landkreis, state, latitude, longitude, x, y, short_id,
 * in_germany, sturmflut_push, text_region), wetterstation (station_pk, name, latitude, longitude,
 * x, y, altitude, has_measurement, has_warnregion, active, priority, country), warnregion
 * (warnregion_pk, name, type), binnensee (see_pk, name), pushgroup_ort (push_id, name, subtitle,
 * type, latitude, longitude) and ort_migration (old_pk, new_pk).
 */
class SqliteMetadataDatabase(private val databasePath: String) : MetadataDatabase() {

    private val db: SQLiteDatabase by lazy {
        SQLiteDatabase.openDatabase(
            databasePath, null,
            SQLiteDatabase.OPEN_READONLY or SQLiteDatabase.NO_LOCALIZED_COLLATORS
        )
    }

    private inline fun <T> query(sql: String, args: Array<String>, read: (Cursor) -> T): T {
        val cursor = db.rawQuery(sql, args)
        try {
            return read(cursor)
        } finally {
            cursor.close()
        }
    }

    private fun Cursor.str(column: String): String = getString(getColumnIndexOrThrow(column)) ?: ""
    private fun Cursor.float(column: String): Float = getFloat(getColumnIndexOrThrow(column))
    private fun Cursor.bool(column: String): Boolean = getInt(getColumnIndexOrThrow(column)) != 0

    private fun Cursor.toOrt() = Ort(
        ortId = str("commune_pk"),
        name = str("primary_name"),
        landkreis = str("landkreis"),
        lat = float("latitude"),
        lon = float("longitude"),
        x = float("x"),
        y = float("y"),
        pushId = str("short_id"),
        isInGermany = bool("in_germany"),
    )

    private fun Cursor.toWeatherStation(distance: Float) = WeatherStation(
        stationId = str("station_pk"),
        name = str("name"),
        x = float("x"),
        y = float("y"),
        altitude = float("altitude"),
        hasMeasurement = bool("has_measurement"),
        distance = distance,
    )

    private fun allCommunes(): List<Ort> =
        query("SELECT * FROM communes;", arrayOf()) { c ->
            val list = ArrayList<Ort>(c.count)
            while (c.moveToNext()) list.add(c.toOrt())
            list
        }

    /** Active stations with the distance in km to (lat, lon), nearest first. */
    private fun stationsByDistance(lat: Float, lon: Float, needsMeasurements: Boolean): List<WeatherStation> =
        query(
            "SELECT * FROM wetterstation WHERE active=1 AND has_measurement>=?;",
            arrayOf(if (needsMeasurements) "1" else "0")
        ) { c ->
            val list = ArrayList<WeatherStation>(c.count)
            while (c.moveToNext()) {
                val d = distanceKm(lat, lon, c.float("latitude"), c.float("longitude"))
                list.add(c.toWeatherStation(d))
            }
            list.sortedBy { it.distance }
        }

    private fun stationLatLon(stationId: String): Pair<Float, Float>? =
        query("SELECT latitude, longitude FROM wetterstation WHERE station_pk=?;", arrayOf(stationId)) { c ->
            if (c.moveToFirst()) Pair(c.float("latitude"), c.float("longitude")) else null
        }

    override fun getAllBinnenseen(): ArrayList<Binnensee> =
        query("SELECT see_pk, name FROM binnensee ORDER BY name ASC;", arrayOf()) { c ->
            val list = ArrayList<Binnensee>(c.count)
            while (c.moveToNext()) list.add(Binnensee(c.str("see_pk"), c.str("name")))
            list
        }

    /** The state of the commune nearest to the point; "dwpg" when the table has none. */
    override fun getBundesland(lat: Double, lon: Double): String =
        nearestCommuneRow(lat.toFloat(), lon.toFloat()) { it.str("state") } ?: "dwpg"

    override fun getCommune(ortId: String): Ort =
        query("SELECT * FROM communes WHERE commune_pk=? LIMIT 1;", arrayOf(ortId)) { c ->
            if (c.moveToFirst()) c.toOrt() else throw NoSuchElementException("No commune $ortId")
        }

    /**
     * Communes whose name starts with the input come first (shorter names first, then
     * alphabetically; all of them shown: showAlwaysCount); then close matches by Levenshtein
     * distance, up to maxResults in all.
     */
    override fun getCommuneAutocompletion(input: String, maxResults: Int): OrteSearchResult {
        val needle = input.trim()
        if (needle.isEmpty()) return OrteSearchResult(ArrayList(), 0)
        val communes = allCommunes()
        val lower = needle.lowercase(Locale.GERMAN)
        val prefix = communes.filter { it.name.lowercase(Locale.GERMAN).startsWith(lower) }
            .sortedWith(compareBy({ it.name.length }, { it.name }))
        val names = ArrayList(communes.map { it.name }.distinct())
        val fuzzyNames = LevenshteinSearch.autocompletionResults(needle, names)
        val fuzzy = fuzzyNames.flatMap { name -> communes.filter { it.name == name } }
            .filter { it !in prefix }
        val orte = ArrayList((prefix + fuzzy).take(maxResults))
        return OrteSearchResult(orte, minOf(prefix.size, orte.size))
    }

    override fun getNearbyCommunes(lat: Float, lon: Float): ArrayList<Ort> =
        ArrayList(allCommunes().sortedBy { distanceKm(lat, lon, it.lat, it.lon) }.take(COMMUNE_SEARCH_LIMIT))

    override fun getNearbySammelfavoriten(lat: Float, lon: Float): ArrayList<PushgroupOrt> =
        query("SELECT * FROM pushgroup_ort;", arrayOf()) { c ->
            val list = ArrayList<Pair<Float, PushgroupOrt>>()
            while (c.moveToNext()) {
                val d = distanceKm(lat, lon, c.float("latitude"), c.float("longitude"))
                if (d <= NEARBY_RADIUS_KM) list.add(Pair(d, c.toPushgroupOrt()))
            }
            ArrayList(list.sortedBy { it.first }.map { it.second })
        }

    private fun Cursor.toPushgroupOrt() = PushgroupOrt(
        pushId = str("push_id"),
        name = str("name"),
        subtitle = str("subtitle"),
        type = PushgroupOrtType.valueOf(str("type")),
    )

    override fun getNearbyWeatherStations(lat: Float, lon: Float): ArrayList<WeatherStation> =
        ArrayList(stationsByDistance(lat, lon, false).filter { it.distance <= NEARBY_RADIUS_KM }
            .take(WEATHERSTATION_SEARCH_LIMIT))

    override fun getNearestCommune(lat: Float, lon: Float): Ort =
        nearestCommuneRow(lat, lon) { it.toOrt() } ?: throw NoSuchElementException("No commune")

    private fun <T> nearestCommuneRow(lat: Float, lon: Float, read: (Cursor) -> T): T? =
        query(
            "SELECT * FROM communes ORDER BY (longitude-(?))*(longitude-(?))" +
                "+(latitude-(?))*(latitude-(?))*$LAT_SCALE ASC LIMIT 1;",
            arrayOf(lon.toString(), lon.toString(), lat.toString(), lat.toString())
        ) { c -> if (c.moveToFirst()) read(c) else null }

    /**
     * The products (keys of productTags) one of whose tags starts with the input or comes close to
     * it; an empty input matches none.
     */
    override fun getProductAutocompletion(
        input: String,
        productTags: HashMap<String, ArrayList<String>>,
    ): ArrayList<String> {
        val needle = input.trim()
        val result = ArrayList<String>()
        if (needle.isEmpty()) return result
        for ((product, tags) in productTags.entries.sortedBy { it.key }) {
            if (LevenshteinSearch.autocompletionResults(needle, tags).isNotEmpty()) result.add(product)
        }
        return result
    }

    override fun getRecommendedWeatherStationForCommuneId(
        ortId: String,
        weatherStations: ArrayList<WeatherStation>,
        needsMeasurements: Boolean,
    ): WeatherStation {
        // A place of the geo search (abroad) is no commune: its id is "lat|lon" (model/GeoSearchResult)
        val (lat, lon) = ortId.split('|').mapNotNull { it.toFloatOrNull() }.takeIf { it.size == 2 }
            ?.let { Pair(it[0], it[1]) } ?: getCommune(ortId).let { Pair(it.lat, it.lon) }
        val candidates = weatherStations.filter { !needsMeasurements || it.hasMeasurement }
            .mapNotNull { s -> stationLatLon(s.stationId)?.let { Pair(s, it) } }
        val best = candidates.minByOrNull { distanceKm(lat, lon, it.second.first, it.second.second) }
            ?: return getRecommendedWeatherStationForLocation(lat, lon, needsMeasurements)
        return best.first.copy(distance = distanceKm(lat, lon, best.second.first, best.second.second))
    }

    override fun getRecommendedWeatherStationForLocation(
        lat: Float,
        lon: Float,
        needsMeasurements: Boolean,
    ): WeatherStation = stationsByDistance(lat, lon, needsMeasurements).firstOrNull()
        ?: throw NoSuchElementException("No weather station")

    /**
     * Nearest station where each 50 m of height difference counts like 1 km of distance, so a
     * valley place does not get the mountain station next to it.
     */
    override fun getRecommendedWeatherStationForLocationWithAlt(
        alt: Float,
        lat: Float,
        lon: Float,
        needsMeasurements: Boolean,
    ): WeatherStation = stationsByDistance(lat, lon, needsMeasurements)
        .minByOrNull { it.distance + abs(it.altitude - alt) / ALTITUDE_METERS_PER_KM }
        ?: throw NoSuchElementException("No weather station")

    override fun getSammelfavoritAutocompletion(input: String): ArrayList<PushgroupOrt> {
        val needle = input.trim()
        if (needle.isEmpty()) return ArrayList()
        val all = query("SELECT * FROM pushgroup_ort;", arrayOf()) { c ->
            val list = ArrayList<PushgroupOrt>(c.count)
            while (c.moveToNext()) list.add(c.toPushgroupOrt())
            list
        }
        val names = LevenshteinSearch.autocompletionResults(needle, ArrayList(all.map { it.name }.distinct()))
        return ArrayList(names.flatMap { name -> all.filter { it.name == name } })
    }

    override fun getStationAltitude(stationId: String): String =
        query("SELECT altitude FROM wetterstation WHERE station_pk=?;", arrayOf(stationId)) { c ->
            if (c.moveToFirst()) c.str("altitude") else ""
        }

    override fun getStationName(stationId: String): String =
        query("SELECT name FROM wetterstation WHERE station_pk=?;", arrayOf(stationId)) { c ->
            if (c.moveToFirst()) c.str("name") else ""
        }

    /** The text forecast region of the nearest commune. */
    override fun getSellaVioRegion(lat: Double, lon: Double): String =
        nearestCommuneRow(lat.toFloat(), lon.toFloat()) { it.str("text_region") } ?: ""

    /** The warn region's name, "-" when it is unknown. */
    override fun getWarnregionName(regionId: Long): String =
        query("SELECT name FROM warnregion WHERE warnregion_pk=? LIMIT 1;", arrayOf(regionId.toString())) { c ->
            if (c.moveToFirst()) c.str("name") else "-"
        }

    /**
     * Stations whose name matches the input, and the stations nearest to communes whose name
     * matches it (each with that commune).
     */
    override fun getWeatherStationAutocompletion(input: String): WeatherStationAutocompletionResult {
        val needle = input.trim()
        val byName = ArrayList<WeatherStationNearOrt>()
        val byOrt = ArrayList<WeatherStationNearOrt>()
        if (needle.isEmpty()) return WeatherStationAutocompletionResult(byName, byOrt)
        val stations = query("SELECT * FROM wetterstation WHERE active=1;", arrayOf()) { c ->
            val list = ArrayList<WeatherStation>(c.count)
            while (c.moveToNext()) list.add(c.toWeatherStation(0f))
            list
        }
        val names = LevenshteinSearch.autocompletionResults(needle, ArrayList(stations.map { it.name }.distinct()))
        names.flatMap { name -> stations.filter { it.name == name } }.take(WEATHERSTATION_SEARCH_LIMIT)
            .forEach { byName.add(WeatherStationNearOrt(it, null)) }
        getCommuneAutocompletion(needle, WEATHERSTATION_SEARCH_LIMIT).orte.forEach { ort ->
            stationsByDistance(ort.lat, ort.lon, false).firstOrNull()
                ?.takeIf { s -> (byName + byOrt).none { it.weatherStation.stationId == s.stationId } }
                ?.let { byOrt.add(WeatherStationNearOrt(it, ort)) }
        }
        return WeatherStationAutocompletionResult(byName, byOrt)
    }

    override fun getWeatherStationPoint(stationID: String): PointI =
        query("SELECT x, y FROM wetterstation WHERE station_pk=?;", arrayOf(stationID)) { c ->
            if (c.moveToFirst()) PointI(c.getInt(0), c.getInt(1)) else PointI(0, 0)
        }

    /** The stations with the given ids, in the order of the ids; unknown ids are left out. */
    override fun getWeatherStations(stationIds: ArrayList<String>): ArrayList<WeatherStation> {
        val result = ArrayList<WeatherStation>()
        for (id in stationIds) {
            query("SELECT * FROM wetterstation WHERE station_pk=?;", arrayOf(id)) { c ->
                if (c.moveToFirst()) result.add(c.toWeatherStation(0f))
            }
        }
        return result
    }

    override fun getWeatherStationsForCommune(ort: Ort): ArrayList<WeatherStation> =
        getNearbyWeatherStations(ort.lat, ort.lon)

    override fun hasStationMeasurements(stationId: String): Boolean =
        flag("SELECT has_measurement FROM wetterstation WHERE station_pk=?;", stationId)

    override fun hasStationWarnregion(stationId: String): Boolean =
        flag("SELECT has_warnregion FROM wetterstation WHERE station_pk=?;", stationId)

    override fun hasSturmflutPush(ortId: String): Boolean =
        flag("SELECT sturmflut_push FROM communes WHERE commune_pk=?;", ortId)

    private fun flag(sql: String, arg: String): Boolean =
        query(sql, arrayOf(arg)) { c -> c.moveToFirst() && c.getInt(0) != 0 }

    /** True when one of the stored ids is an old id that the migration table maps to a new one. */
    override fun isMigrationNeeded(ortIds: ArrayList<String>): Boolean =
        ortIds.any { flag("SELECT COUNT(*) FROM ort_migration WHERE old_pk=?;", it) }

    override fun isStationInGermany(stationId: String): Boolean =
        query("SELECT country FROM wetterstation WHERE station_pk=?;", arrayOf(stationId)) { c ->
            c.moveToFirst() && c.str("country").equals("DE", ignoreCase = true)
        }

    /** The commune an old id now stands for; an id that needs no migration is looked up as it is. */
    override fun migrate(ortId: String): Ort {
        val newId = query("SELECT new_pk FROM ort_migration WHERE old_pk=?;", arrayOf(ortId)) { c ->
            if (c.moveToFirst()) c.str("new_pk") else ortId
        }
        return getCommune(newId)
    }

    companion object {
        private const val COMMUNE_SEARCH_LIMIT = 20
        private const val WEATHERSTATION_SEARCH_LIMIT = 15
        private const val NEARBY_RADIUS_KM = 50f
        private const val ALTITUDE_METERS_PER_KM = 50f
        // weight of the squared latitude difference relative to the squared longitude difference
        private const val LAT_SCALE = 2.25
        private const val EARTH_RADIUS_KM = 6371.0

        /** Great-circle distance in km. */
        fun distanceKm(lat1: Float, lon1: Float, lat2: Float, lon2: Float): Float {
            val dLat = Math.toRadians((lat2 - lat1).toDouble())
            val dLon = Math.toRadians((lon2 - lon1).toDouble())
            val a = sin(dLat / 2).pow(2) +
                cos(Math.toRadians(lat1.toDouble())) * cos(Math.toRadians(lat2.toDouble())) * sin(dLon / 2).pow(2)
            return (2 * EARTH_RADIUS_KM * asin(sqrt(a))).toFloat()
        }
    }
}
