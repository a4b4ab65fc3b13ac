/*
 * Holds seven lists of integers for one forecast, one list per measure, and is marked for Moshi
 * adapter generation and Java serialization.
 */
package de.weldaro.ixvilin.shared.map

import com.squareup.moshi.JsonClass
import java.io.Serializable

@JsonClass(generateAdapter = true)
data class StationForecast(
    val windDirection: ArrayList<Int>,
    val windGust: ArrayList<Int>,
    val windSpeed: ArrayList<Int>,
    val temperature: ArrayList<Int>,
    val icon: ArrayList<Int>,
    val precipitationTotal: ArrayList<Int>,
    val precipitationProbability: ArrayList<Int>
) : Serializable
