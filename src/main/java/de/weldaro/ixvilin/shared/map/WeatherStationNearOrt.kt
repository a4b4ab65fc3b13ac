/*
 * Pairs a weather station with an optional Ort, for Moshi-generated JSON adapters and Java
 * serialization.
 */
package de.weldaro.ixvilin.shared.map

import com.squareup.moshi.JsonClass
import java.io.Serializable

@JsonClass(generateAdapter = true)
data class WeatherStationNearOrt(
    val weatherStation: WeatherStation,
    val ort: Ort?
) : Serializable
