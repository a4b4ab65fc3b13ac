/*
 * Pairs a station id and its measurement data with start and end Long values, read and written
 * through Moshi.
 */
package de.weldaro.ixvilin.measurements.model

import com.squareup.moshi.JsonClass
import de.weldaro.ixvilin.model.StationForecastModel

@JsonClass(generateAdapter = true)
data class MeasurementStationModel(
    val id: String,
    val measurementData: StationForecastModel,
    val measurementStart: Long,
    val measurementEnd: Long
) {
}
