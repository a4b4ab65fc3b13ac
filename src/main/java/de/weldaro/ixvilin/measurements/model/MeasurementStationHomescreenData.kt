/*
 * Holds a station's name with optional temperature, precipitation and last update time.
 */
package de.weldaro.ixvilin.measurements.model

data class MeasurementStationHomescreenData(
    val name: String,
    val temperature: Int?,
    val precipitation: Int?,
    val lastUpdate: Long?,
)
