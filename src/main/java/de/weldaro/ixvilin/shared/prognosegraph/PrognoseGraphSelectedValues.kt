/*
 * An immutable record of a time and seven integer readings, which both Java serialization and the
 * Moshi adapter generated for it can write and read.
 */
package de.weldaro.ixvilin.shared.prognosegraph

import com.squareup.moshi.JsonClass
import java.io.Serializable

@JsonClass(generateAdapter = true)
data class PrognoseGraphSelectedValues(
    val time: Long,
    val temperature: Int,
    val precipitation: Int,
    val windSpeed: Int,
    val windDirection: Int,
    val windGust: Int,
    val sunshine: Int,
    val cloud: Int
) : Serializable
