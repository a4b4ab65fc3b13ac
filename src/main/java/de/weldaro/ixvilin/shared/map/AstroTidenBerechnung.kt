/*
 * Serializable record of a time, a float value and an isHW flag.
 */
package de.weldaro.ixvilin.shared.map

import com.squareup.moshi.JsonClass
import java.io.Serializable

@JsonClass(generateAdapter = true)
data class AstroTidenBerechnung(
    val time: Long,
    val value: Float,
    val isHW: Boolean
) : Serializable
