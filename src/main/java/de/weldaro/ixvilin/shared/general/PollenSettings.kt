/*
 * Holds four required Boolean flags, mapped to JSON by Moshi and also usable with Java
 * serialization.
 */
package de.weldaro.ixvilin.shared.general

import com.squareup.moshi.JsonClass
import java.io.Serializable

@JsonClass(generateAdapter = true)
data class PollenSettings (
    val haselEnabled: Boolean,
    val erleEnabled: Boolean,
    val birkeEnabled: Boolean,
    val graeserEnabled: Boolean
) : Serializable
