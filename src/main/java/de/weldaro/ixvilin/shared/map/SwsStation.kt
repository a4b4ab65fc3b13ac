package de.weldaro.ixvilin.shared.map

import com.squareup.moshi.JsonClass
import java.io.Serializable

/**
 * A road weather (Strassenwetter) station, as SwsStationJsonAdapter reads it.
 */
@JsonClass(generateAdapter = true)
data class SwsStation(
    val id: String,
    val name: String,
    val lat: Float,
    val lon: Float,
    val inactive: Boolean
) : Serializable
