/*
 * Carries one station's readings for Moshi and Java serialization; icon is the only non-nullable
 * field, and each of the other eleven may be null.
 */
package de.weldaro.ixvilin.shared.map

import com.squareup.moshi.JsonClass
import java.io.Serializable

@JsonClass(generateAdapter = true)
data class StationMesswerte(
    val icon: Int,
    val maxwind: Float?,
    val pressure: Float?,
    val meanwind: Float?,
    val winddirection: Int?,
    val totalsnow: Float?,
    val temperature: Float?,
    val humidity: Float?,
    val precipitation: Float?,
    val precipitationProbability: Int?,
    val dewpoint: Float?,
    val sunshine: Float?
) : Serializable
