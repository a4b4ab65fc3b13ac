package de.weldaro.ixvilin.shared.map

import com.squareup.moshi.JsonClass
import java.io.Serializable

/**
 * A geographic coordinate in degrees (WGS84), as CoordinateJsonAdapter reads it.
 */
@JsonClass(generateAdapter = true)
data class Coordinate(
    val lat: Double,
    val lon: Double
) : Serializable
