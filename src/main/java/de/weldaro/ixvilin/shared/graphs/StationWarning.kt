/*
 * Bundles the warning forecasts, a threshold and the warning entries handled by
 * StationWarningJsonAdapter; only pollen may be null.
 */
package de.weldaro.ixvilin.shared.graphs

import com.squareup.moshi.JsonClass
import java.io.Serializable

@JsonClass(generateAdapter = true)
data class StationWarning(
  val warningForecast: WarningForecastInt,
  val tbi: WarningForecastString,
  val uvi: WarningForecastString,
  val pollen: WarningForecastString?,
  val warningForecastThreshold: Int,
  val warnings: ArrayList<WarningEntryGraph>
) : Serializable
