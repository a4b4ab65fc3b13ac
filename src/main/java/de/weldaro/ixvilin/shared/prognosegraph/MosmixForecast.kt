/*
 * Holds one forecast as two Long values plus optional lists of integers and booleans. It is parsed
 * from JSON with Moshi and can be stored through Java serialization.
 */
package de.weldaro.ixvilin.shared.prognosegraph

import com.squareup.moshi.JsonClass
import java.io.Serializable

/**
 * JSON keys match the property names exactly. Parsing fails if start or timeStep is missing or
 * null, while a missing list becomes null.
 */
@JsonClass(generateAdapter = true)
data class MosmixForecast(
    val start: Long,
    val timeStep: Long,
    val temperature: ArrayList<Int>?,
    val temperatureStd: ArrayList<Int>?,
    val windSpeed: ArrayList<Int>?,
    val windDirection: ArrayList<Int>?,
    val windGust: ArrayList<Int>?,
    val icon: ArrayList<Int>?,
    val icon1h: ArrayList<Int>?,

    val precipitationTotal: ArrayList<Int>?,
    val humidity: ArrayList<Int>?,
    val dewPoint2m: ArrayList<Int>?,
    val surfacePressure: ArrayList<Int>?,
    val sunshine: ArrayList<Int>?,
    val cloudCoverTotal: ArrayList<Int>?,

    val precipitationProbablity: ArrayList<Int>?,
    val isDay: ArrayList<Boolean>?,

    ) : Serializable
