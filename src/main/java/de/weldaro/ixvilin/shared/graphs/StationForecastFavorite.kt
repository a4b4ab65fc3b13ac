/*
 * Holds a list of forecast days plus two graphs; it is marked for a Moshi adapter and is Java
 * Serializable.
 */
package de.weldaro.ixvilin.shared.graphs

import com.squareup.moshi.JsonClass
import java.io.Serializable

@JsonClass(generateAdapter = true)
data class StationForecastFavorite(
        val days: ArrayList<StationForecastDay>,
        val forecast: StationForecastGraph,
        val dayForecast: StationDayforecastGraph
) : Serializable
