/*
 * Serializable warning entry with an integer level, description text and Link list, with a
 * generated adapter.
 */
package de.weldaro.ixvilin.shared.map

import com.squareup.moshi.JsonClass
import java.io.Serializable

@JsonClass(generateAdapter = true)
data class HochwasserWarningEntry(
    val level: Int,
    val descriptionText: String,
    val urls: ArrayList<Link>
) : Serializable
