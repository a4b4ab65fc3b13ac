/*
 * Bundles two Mosmix forecasts (the second optional) with lists of days, three-hour summaries and
 * warnings into one record that Moshi can read and write.
 */
package de.weldaro.ixvilin.model

import com.squareup.moshi.JsonClass
import de.weldaro.ixvilin.shared.graphs.WarningEntryGraph
import de.weldaro.ixvilin.shared.prognosegraph.MosmixForecast
import de.weldaro.ixvilin.shared.prognosegraph.MosmixForecastDay
import de.weldaro.ixvilin.shared.prognosegraph.ThreeHourSummary
import java.util.ArrayList

/**
 * Moshi generates a JSON adapter for this class at build time, so forecastStart falls back to 0
 * when JSON omits it, while the var fields can be replaced after parsing.
 */
@JsonClass(generateAdapter = true)
data class StationForecastModel(
    val forecast1: MosmixForecast,
    var forecast2: MosmixForecast?,
    val days: ArrayList<MosmixForecastDay>,
    var threeHourSummaries: ArrayList<ThreeHourSummary>,
    var warnings: ArrayList<WarningEntryGraph>,
    var forecastStart: Long = 0
)
