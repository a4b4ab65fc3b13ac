package de.weldaro.ixvilin.shared.general

import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import de.weldaro.ixvilin.shared.map.SqliteMetadataDatabase
import java.util.ArrayList
import java.util.Locale

/**
 * The airport queries of FwMetadataDatabase, answered from the airport table (icao, name,
 * latitude, longitude) of the metadata SQLite file.
 */
class SqliteFwMetadataDatabase(private val databasePath: String) : FwMetadataDatabase() {

    private val db: SQLiteDatabase by lazy {
        SQLiteDatabase.openDatabase(
            databasePath, null,
            SQLiteDatabase.OPEN_READONLY or SQLiteDatabase.NO_LOCALIZED_COLLATORS
        )
    }

    private fun airports(): List<Airport> {
        val cursor = db.rawQuery("SELECT icao, name, latitude, longitude FROM airport;", arrayOf())
        try {
            val list = ArrayList<Airport>(cursor.count)
            while (cursor.moveToNext()) list.add(cursor.toAirport())
            return list
        } finally {
            cursor.close()
        }
    }

    private fun Cursor.toAirport() = Airport(getString(0), getString(1), getFloat(2), getFloat(3))

    /** The airport with that ICAO code (any case), or null. */
    override fun getAirport(icao: String): Airport? =
        airports().firstOrNull { it.icao.equals(icao.trim(), ignoreCase = true) }

    /** Airports whose ICAO code or name contains the text (any case), by name. */
    override fun getAirportsAutocompletion(substring: String): ArrayList<Airport> {
        val needle = substring.trim().lowercase(Locale.GERMAN)
        if (needle.isEmpty()) return ArrayList()
        return ArrayList(airports().filter {
            it.icao.lowercase(Locale.GERMAN).contains(needle) || it.name.lowercase(Locale.GERMAN).contains(needle)
        }.sortedBy { it.name })
    }

    /** Airports within NEARBY_RADIUS_KM, nearest first. */
    override fun getNearbyAirports(lat: Float, lon: Float): ArrayList<Airport> =
        ArrayList(airports().map { Pair(SqliteMetadataDatabase.distanceKm(lat, lon, it.lat, it.lon), it) }
            .filter { it.first <= NEARBY_RADIUS_KM }.sortedBy { it.first }.map { it.second })

    override fun getNearestAirport(lat: Float, lon: Float): Airport? =
        airports().minByOrNull { SqliteMetadataDatabase.distanceKm(lat, lon, it.lat, it.lon) }

    companion object {
        private const val NEARBY_RADIUS_KM = 100f
    }
}
