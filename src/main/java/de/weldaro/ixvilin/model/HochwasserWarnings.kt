/*
 * Pairs a timestamp and a Gson GeoJSON element with two mutable string-keyed maps of WarningEntry
 * values; Moshi generates its adapter.
 */
package de.weldaro.ixvilin.model

import com.google.gson.JsonElement
import com.squareup.moshi.JsonClass
import de.weldaro.ixvilin.shared.map.WarningEntry

@JsonClass(generateAdapter = true)
data class HochwasserWarnings (
        override val time: Long,
        override val geoJson: JsonElement,
        var warnings: HashMap<String, WarningEntry>,
        var vorabInformation: HashMap<String, WarningEntry>
): GeojsonElement
