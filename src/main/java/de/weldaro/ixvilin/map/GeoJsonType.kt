/*
 * Models the GeoJSON the map writes: a feature collection of point features, each holding a point
 * geometry. The annotations tie each subclass to a value of the "type" key.
 */
package de.weldaro.ixvilin.map

import com.squareup.moshi.JsonClass
import io.ralmetra.mapscore.shared.graphics.common.Vec2D
import json.adapters.UbiquitousPolymorphic as Polymorphic
import json.adapters.UbiquitousPolymorphicOption as PolymorphicOption

@Polymorphic("type")
sealed class GeoJsonType {
    @PolymorphicOption("FeatureCollection")
    @JsonClass(generateAdapter = true)
    data class GeoJsonFeatureCollection(val features: List<GeoJsonType>) : GeoJsonType()

    @PolymorphicOption("Feature")
    @JsonClass(generateAdapter = true)
    data class GeoJsonPointFeature(
        val id: String,
        val properties: Map<String, Any>,
        val geometry: GeoJsonType
    ) : GeoJsonType() {
        /**
         * Wraps the point in a GeoJsonPointGeometry so a feature can be built straight from a
         * Vec2D.
         */
        constructor(id: String, properties: Map<String, Any>, point: Vec2D) : this(
            id,
            properties,
            GeoJsonPointGeometry(point)
        )
    }

    @PolymorphicOption("Point")
    @JsonClass(generateAdapter = true)
    data class GeoJsonPointGeometry(val coordinates: List<Double>) : GeoJsonType() {
        /**
         * Stores x then y, so a point (8.4, 49.0) becomes the list [8.4, 49.0].
         */
        constructor(point: Vec2D) : this(listOf(point.x, point.y))
    }
}
