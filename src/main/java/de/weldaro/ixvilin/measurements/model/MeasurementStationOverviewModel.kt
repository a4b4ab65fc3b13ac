/*
 * Holds one station's readings as nullable integers plus a Long time, each with a default value,
 * so the generated adapter can build it when the JSON omits fields.
 */
package de.weldaro.ixvilin.measurements.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class MeasurementStationOverviewModel(
    val time: Long = 32767L,
    val temperature: Int? = null,
    val sunshine: Int? = null,
    val precipitation: Int? = null,
    val pressure: Int? = null,
    val humidity: Int? = null,
    val dewPoint: Int? = null,
    val totalSnow: Int? = null,
    val icon: Int? = null,
    val cloudCoverTotal: Int? = null,
    val windspeedmax: Int? = null,
    val winddirectionmean: Int? = null,
    val windspeedmean: Int? = null
)
