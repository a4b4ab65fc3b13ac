package de.weldaro.ixvilin.shared.opengl

import com.squareup.moshi.JsonClass
import java.io.Serializable

/**
 * A point with float coordinates.
 */
@JsonClass(generateAdapter = true)
data class PointF(
    val x: Float,
    val y: Float
) : Serializable
