/*
 * Serializable label record combining a name with float placement and size values, an int weight
 * and a favorite flag.
 */
package de.weldaro.ixvilin.shared.map

import com.squareup.moshi.JsonClass
import java.io.Serializable

@JsonClass(generateAdapter = true)
data class CityLabelDesc(
    val name: String,
    val xCoord: Float,
    val yCoord: Float,
    val weight: Int,
    val favorite: Boolean,
    val zoomLevel: Float,
    val width: Float,
    val height: Float
) : Serializable
