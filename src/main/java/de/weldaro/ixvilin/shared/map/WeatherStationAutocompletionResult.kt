/*
 * Moshi-mapped, serializable holder of two WeatherStationNearOrt lists, stored under
 * weatherStations and weatherStationsOrt.
 */
package de.weldaro.ixvilin.shared.map

import com.squareup.moshi.JsonClass
import java.io.Serializable

@JsonClass(generateAdapter = true)
data class WeatherStationAutocompletionResult(
        val weatherStations: ArrayList<WeatherStationNearOrt>,
        val weatherStationsOrt: ArrayList<WeatherStationNearOrt>
): Serializable
