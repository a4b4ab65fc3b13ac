/*
 * Serializable record pairing a seeId with a name, both required.
 */
package de.weldaro.ixvilin.shared.map

import com.squareup.moshi.JsonClass
import java.io.Serializable

@JsonClass(generateAdapter = true)
data class Binnensee(
    val seeId: String,
    val name: String
) : Serializable
