/*
 * Holds one warning and can be serialized through Java serialization and through the Moshi adapter
 * that @JsonClass requests. Only type, level, start, end and regionId are non-null, and every
 * other field may be null.
 */
package de.weldaro.ixvilin.shared.map

import com.squareup.moshi.JsonClass
import java.io.Serializable

@JsonClass(generateAdapter = true)
data class WarningEntry(
        val type: Int,
        val level: Int,
        val headline: String?,
        val event: String?,
        val descriptionText: String?,
        val text: String?,
        val instruction: String?,
        val instructionHtml: String?,
        val altitudeStart: Int?,
        val altitudeEnd: Int?,
        val start: Long,
        val end: Long,
        val points: String?,
        val regionId: Int,
        val warnId: String?,
        val urls: ArrayList<Link>?
) : Serializable
