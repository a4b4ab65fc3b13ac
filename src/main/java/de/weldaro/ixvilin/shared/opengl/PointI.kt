package de.weldaro.ixvilin.shared.opengl

import com.squareup.moshi.JsonClass
import java.io.Serializable

/**
 * A point with integer coordinates (e.g. a weather station's map point).
 */
@JsonClass(generateAdapter = true)
data class PointI(
    val x: Int,
    val y: Int
) : Serializable
