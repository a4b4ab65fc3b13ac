/*
 * Holds a timestamp, a Gson GeoJSON element and one mutable string-keyed map of
 * AvalanchesWarningEntry values; Moshi generates its adapter.
 */
package de.weldaro.ixvilin.model

import com.google.gson.JsonElement
import com.squareup.moshi.JsonClass
import de.weldaro.ixvilin.shared.map.AvalanchesWarningEntry

@JsonClass(generateAdapter = true)
data class LawinenWarnings (
	override val time: Long,
	override val geoJson: JsonElement,
	var warnings: HashMap<String, AvalanchesWarningEntry>
): GeojsonElement
