/*
 * Holds one day's forecast values, parsed by Moshi from JSON and Java-serializable, where only the
 * four Long fields may be null.
 */
package de.weldaro.ixvilin.shared.prognosegraph

import com.squareup.moshi.JsonClass
import java.io.Serializable

/**
 * Parsing fails if dayDate or any Int field is missing or null.
 */
@JsonClass(generateAdapter = true)
data class MosmixForecastDay(
    val dayDate: String,
    val temperatureMin: Int,
    val temperatureMax: Int,
    val icon: Int,
    val icon2: Int,
    val precipitation: Int,
    val windSpeed: Int,
    val windGust: Int,
    val windDirection: Int,
    val sunshine: Int,
    val sunriseOnThisDay: Long?,
    val sunsetOnThisDay: Long?,
    val moonriseOnThisDay: Long?,
    val moonsetOnThisDay: Long?,
    val moonPhase: Int,

    ) : Serializable
