/*
 * Describes one Pegel entry with its stufe, nullable title, text and time ids, url id list and
 * coordinates.
 */
package de.weldaro.ixvilin.shared.map

import com.squareup.moshi.JsonClass
import java.io.Serializable

@JsonClass(generateAdapter = true)
data class PegelEntry(
	val name    		: String,
	val pegelId 		: String,
	val stufe   		: Int,
	val titleId			: Int?,
	val textId			: Int?,
	val urlsIds 		: ArrayList<Int>,
	val lat     		: Float,
	val lon     		: Float,
	val time    		: Long?,
):Serializable
