/*
 * Groups warnings keyed by string with a timestamp and raw GeoJSON.
 */
package de.weldaro.ixvilin.model

import com.google.gson.JsonElement

import java.util.HashMap

data class GemeindeWarnungenV3(
	val time: Long,
	val warnings: HashMap<String, GemeindeWarnungV3>,
	val geoJson: JsonElement
)
