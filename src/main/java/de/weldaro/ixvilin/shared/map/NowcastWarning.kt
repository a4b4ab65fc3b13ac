/*
 * Holds one nowcast warning for JSON mapping via Moshi and Java serialization: type and level
 * codes, start and end values, optional texts, regions, altitude bounds and an id.
 */
package de.weldaro.ixvilin.shared.map

import com.squareup.moshi.JsonClass
import java.io.Serializable

@JsonClass(generateAdapter = true)
data class NowcastWarning(
        val type: Int,
        val level: Int,
        val start: Long,
        val end: Long,
        val event: String?,
        val instruction: String?,
        val instructionHtml: String?,
        val descriptionText: String?,
        val regions: ArrayList<NowcastRegion>,
        val altitudeStart: Int?,
        val altitudeEnd: Int?,
        val warnId: String?) : Serializable
