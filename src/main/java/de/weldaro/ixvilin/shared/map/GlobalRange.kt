/*
 * Immutable, serializable time range with a title, a pixel scale and a Moshi-generated JSON
 * adapter.
 */
package de.weldaro.ixvilin.shared.map

import com.squareup.moshi.JsonClass
import java.io.Serializable

@JsonClass(generateAdapter = true)
data class GlobalRange (
    val rangeId: Long,
    val start: Long,
    val end: Long,
    val title: String,
    val millisecondsToPixel: Double,
    val rangeTime: String
) : Serializable
