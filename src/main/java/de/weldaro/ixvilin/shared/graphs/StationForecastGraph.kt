/*
 * Holds a station forecast as a start value, a step value and many integer series. Moshi's
 * generated adapter reads it from JSON, and Java serialization can carry it.
 */
package de.weldaro.ixvilin.shared.graphs

import com.squareup.moshi.JsonClass
import java.io.Serializable

/**
 * The constructor checks nothing, so the lengths of the lists, and how they match up with start
 * and timeStep, depend entirely on the data supplied. The concrete ArrayList field types are
 * themselves Serializable, which keeps the whole object serializable.
 */
@JsonClass(generateAdapter = true)
data class StationForecastGraph(
    val start: Long,
    val timeStep: Long,
    val temperature: ArrayList<Int>,
    val temperatureStd: ArrayList<Int>,
    val windDirection: ArrayList<Int>,
    val windGust: ArrayList<Int>,
    val windSpeed: ArrayList<Int>,
    val icon: ArrayList<Int>,
    val precipitationTotal: ArrayList<Int>,
    val precipitationProbablity01: ArrayList<Int>,
    val precipitationProbablity02: ArrayList<Int>,
    val precipitationProbablity03: ArrayList<Int>,
    val precipitationProbablity05: ArrayList<Int>,
    val precipitationProbablity07: ArrayList<Int>,
    val precipitationProbablity10: ArrayList<Int>,
    val precipitationProbablity20: ArrayList<Int>,
    val precipitationProbablity30: ArrayList<Int>,
    val precipitationProbablity50: ArrayList<Int>,
    val precipitationProbablity100: ArrayList<Int>,
    val precipitationProbablity150: ArrayList<Int>,
    val precipitationProbablity250: ArrayList<Int>
) : Serializable
