package de.weldaro.ixvilin.shared.map

import com.squareup.moshi.JsonClass
import java.io.Serializable

/**
 * Size in pixels of a texture drawn for the map.
 */
@JsonClass(generateAdapter = true)
data class TextureSize(
    val width: Int,
    val height: Int
) : Serializable
