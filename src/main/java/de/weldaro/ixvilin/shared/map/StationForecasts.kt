/*
 * Maps string keys to StationForecast entries, with a Long start value alongside.
 */
package de.weldaro.ixvilin.shared.map

import com.squareup.moshi.JsonClass
import java.io.Serializable

@JsonClass(generateAdapter = true)
data class StationForecasts(
    val data: HashMap<String, StationForecast>,
    val start: Long
) : Serializable
