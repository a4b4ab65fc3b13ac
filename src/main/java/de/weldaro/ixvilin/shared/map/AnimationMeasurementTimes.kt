/*
 * Holds eight Long timestamps, a last measurement and a first forecast for each of four data
 * kinds, serializable by Java and by a generated Moshi adapter.
 */
package de.weldaro.ixvilin.shared.map

import com.squareup.moshi.JsonClass
import java.io.Serializable

@JsonClass(generateAdapter = true)
data class AnimationMeasurementTimes(
  val lastPrecipitationMeasurement: Long,
  val firstPrecipitationForecast: Long,
  val lastCloudMeasurement: Long,
  val firstCloudForecast: Long,
  val lastBlitzMeasurement: Long,
  val firstBlitzForecast: Long,
  val lastOrteMeasurement: Long,
  val firstOrteForecast: Long
) : Serializable
