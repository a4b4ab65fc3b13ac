/*
 * Contract for data that carries a timestamp and an optional GeoJSON element.
 */
package de.weldaro.ixvilin.model

import com.google.gson.JsonElement

interface GeojsonElement {
    val time: Long
    val geoJson : JsonElement?
}
