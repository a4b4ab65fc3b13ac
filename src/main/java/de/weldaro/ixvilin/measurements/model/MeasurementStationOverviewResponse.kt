/*
 * Wraps a map from string keys to station overview models.
 */
package de.weldaro.ixvilin.measurements.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class MeasurementStationOverviewResponse(
    val data: Map<String, MeasurementStationOverviewModel>
)
