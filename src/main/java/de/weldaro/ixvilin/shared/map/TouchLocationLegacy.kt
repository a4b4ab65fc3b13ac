/*
 * Holds one touch pointer position as float x and y coordinates.
 */
package de.weldaro.ixvilin.shared.map

import com.squareup.moshi.JsonClass
import java.io.Serializable

@JsonClass(
generateAdapter = true,
)
data class TouchLocationLegacy(
val x: Float, 
    val y:Float
):Serializable
