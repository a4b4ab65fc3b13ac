/*
 * Carries one station's current readings as read-only Int values plus a Long time, with no
 * validation or conversion.
 */
package de.weldaro.ixvilin.model

class StationCurrentModel(
    val stationId: String,
    val time: Long,
    val temperature: Int,
    val sunshine: Int,
    val precipitation: Int,
    val pressure: Int,
    val humidity: Int,
    val dewPoint: Int,
    val totalSnow: Int,
    val icon: Int,
    val windspeedmax: Int,
    val winddirectionmean: Int,
    val windspeedmean: Int
)
