/*
 * Holds a record of fifteen properties; type, level, start, end and regionId are non-null, so the
 * adapter requires them in parsed JSON.
 */
package de.weldaro.ixvilin.shared.graphs

import com.squareup.moshi.JsonClass
import java.io.Serializable

@JsonClass(generateAdapter = true)
data class WarningEntryGraph(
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
) : Serializable
