package de.weldaro.ixvilin.shared.map

import com.squareup.moshi.JsonClass
import java.io.Serializable

/**
 * A link with its display text, as LinkJsonAdapter reads it.
 */
@JsonClass(generateAdapter = true)
data class Link(
    val url: String,
    val text: String
) : Serializable
