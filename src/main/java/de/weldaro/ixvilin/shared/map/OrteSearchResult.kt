/*
 * Pairs a list of Ort entries with an integer showAlwaysCount.
 */
package de.weldaro.ixvilin.shared.map

import com.squareup.moshi.JsonClass
import java.io.Serializable

@JsonClass(generateAdapter = true)
data class OrteSearchResult(
	val orte           : ArrayList<Ort>,
	val showAlwaysCount: Int,
): Serializable
