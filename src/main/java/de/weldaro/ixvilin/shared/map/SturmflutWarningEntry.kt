/*
 * Immutable, Java-serializable entry with an Int level, Long start and end, and description text.
 */
package de.weldaro.ixvilin.shared.map

import com.squareup.moshi.JsonClass
import java.io.Serializable

@JsonClass(generateAdapter = true)
data class SturmflutWarningEntry(
    val level: Int,
    val start: Long,
    val end: Long,
    val descriptionText: String
) : Serializable
