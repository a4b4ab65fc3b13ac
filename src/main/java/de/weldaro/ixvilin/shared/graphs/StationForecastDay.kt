/*
 * Serializable record of one forecast day: wind, direction, precipitation, two icon codes and a
 * temperature range as Ints, and the date as String.
 */
package de.weldaro.ixvilin.shared.graphs

import com.squareup.moshi.JsonClass
import java.io.Serializable

@JsonClass(generateAdapter = true)
data class StationForecastDay(
	val windGust: Int,
	val windSpeed: Int,
	val dayDate: String,
	val windDirection: Int,
	val precipitation: Int,
	val icon2: Int,
	val icon1: Int,
	val temperatureMin: Int,
	val temperatureMax: Int
): Serializable
