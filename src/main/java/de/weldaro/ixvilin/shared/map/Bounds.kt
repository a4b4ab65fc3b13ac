/*
 * Serializable box given by its lowerLeft and upperRight LatLon corners.
 */
package de.weldaro.ixvilin.shared.map

import com.squareup.moshi.JsonClass
import java.io.Serializable

@JsonClass(generateAdapter = true)
data class Bounds(
    val lowerLeft: LatLon,
    val upperRight: LatLon
) : Serializable
