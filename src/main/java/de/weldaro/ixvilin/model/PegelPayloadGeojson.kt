/*
 * Holds a timestamped GeoJSON payload together with pegel entries and three string-keyed maps
 * (texts, titles and Link urls), whose JSON form the generated adapter reads and writes.
 */
package de.weldaro.ixvilin.model

import com.google.gson.JsonElement

import com.squareup.moshi.JsonClass

import de.weldaro.ixvilin.shared.map.Link
import de.weldaro.ixvilin.shared.map.PegelEntry

import java.util.ArrayList
import java.util.HashMap

@JsonClass(generateAdapter = true)
data class PegelPayloadGeojson(override val time: Long, override val geoJson: JsonElement, val pegel: ArrayList<PegelEntry>, val texts: HashMap<String, String>, val titles: HashMap<String, String>, val urls: HashMap<String, Link>) : GeojsonElement
