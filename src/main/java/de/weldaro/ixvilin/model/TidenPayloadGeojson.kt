/*
 * Moshi-serializable GeojsonElement that adds a list of pegel strings to time and GeoJSON.
 */
package de.weldaro.ixvilin.model

import com.google.gson.JsonElement
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class TidenPayloadGeojson(
        override val time: Long,
        override val geoJson: JsonElement,
        val pegel: ArrayList<String>
) : GeojsonElement
