/*
 * Holds one forecast point that Moshi and Java serialization can both handle: a time, min and max,
 * two abweichung bounds and an isHW flag.
 */
package de.weldaro.ixvilin.shared.graphs

import com.squareup.moshi.JsonClass
import java.io.Serializable

@JsonClass(generateAdapter = true)
data class WissenschaftlerVorhersage(
    val time: Long,
    val min: Float,
    val max: Float,
    val abweichungVon: Float,
    val abweichungBis: Float,
    val isHW: Boolean
) : Serializable
