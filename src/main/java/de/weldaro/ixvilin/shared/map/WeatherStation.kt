/*
 * Moshi-mapped, serializable record of one weather station: id, name, x and y, altitude, a
 * measurement flag and a distance.
 */
package de.weldaro.ixvilin.shared.map

import com.squareup.moshi.JsonClass
import java.io.Serializable

@JsonClass(generateAdapter = true)
data class WeatherStation(
        val stationId: String,
        val name: String,
        val x: Float,
        val y: Float,
        val altitude: Float,
        val hasMeasurement: Boolean,
        val distance: Float
): Serializable
