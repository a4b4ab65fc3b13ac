/*
 * Pairs a GeojsonElement timestamp and GeoJSON tree with two mutable maps of WarningEntry values
 * keyed by String.
 */
package de.weldaro.ixvilin.model

import com.google.gson.JsonElement
import de.weldaro.ixvilin.shared.map.WarningEntry

data class SturmflutWarnings(
        override val time: Long,
        override val geoJson: JsonElement,
        var warnings: HashMap<String, WarningEntry>,
        var vorabInformation: HashMap<String, WarningEntry>
) : GeojsonElement
