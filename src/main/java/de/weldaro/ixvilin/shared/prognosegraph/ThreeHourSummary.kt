/*
 * Immutable record of a station id, a Long date and weather values; the annotation has Moshi use
 * its own adapter, and Serializable allows Java serialization.
 */
package de.weldaro.ixvilin.shared.prognosegraph

import com.squareup.moshi.JsonClass
import java.io.Serializable

@JsonClass(generateAdapter = true)
data class ThreeHourSummary(
        val stationId: String,
        val date: Long,
        val temperatureMin: Int,
        val temperatureMax: Int,
        val icon: Int,
        val isDay: Boolean,
        val precipitation: Int,
        val sunshine: Int
        ) : Serializable
