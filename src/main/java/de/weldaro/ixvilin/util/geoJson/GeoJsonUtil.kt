/*
 * Merges GeoJSON feature collections and finds the bounding rectangle of features that match a
 * property value. Collections are parsed with the generated adapter plus RawStringAdapter, so each
 * feature stays an opaque raw JSON string and is written back byte for byte. Merging parses both
 * inputs, puts the appended features after the target's and serializes the result again. The two
 * asset appenders read a bundled file and merge it into the input. getFeatureBounds works on a
 * Gson tree instead, folding every coordinate pair of each matching feature into min/max extents.
 */
package de.weldaro.ixvilin.util.geoJson

import android.content.Context
import com.google.gson.JsonElement
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonClass
import com.squareup.moshi.Moshi
import io.ralmetra.mapscore.shared.map.coordinates.Coord
import io.ralmetra.mapscore.shared.map.coordinates.CoordinateSystemIdentifiers
import io.ralmetra.mapscore.shared.map.coordinates.RectCoord
import json.RawJson
import kotlin.math.max
import kotlin.math.min

object GeoJsonUtil {
    /**
     * Features are kept as RawJson so their geometry and properties never need a model, and the
     * list is mutable so a merge can append to it in place.
     */
    @JsonClass(generateAdapter = true)
    data class GeoJsonFeatureCollection(
            val features: MutableList<RawJson>,
            val type: String
    ) {
        companion object {
            fun createEmptyJson(): String {
                val featureCollection = GeoJsonFeatureCollection(
                        features = mutableListOf(),
                        type = "FeatureCollection"
                )
                // RawStringAdapter must be registered, or the features list adapter inside the
                // generated adapter cannot resolve RawJson.
                val moshi = Moshi.Builder()
                        .add(RawStringAdapter())
                        .build()
                return GeoJsonUtil_GeoJsonFeatureCollectionJsonAdapter(moshi)
                        .toJson(featureCollection)
            }
        }
    }

    /**
     * Append the germany border polygon.
     */
    @JvmStatic
    fun appendGermanyBorder(context: Context, geoJson: String): String {
        val borderAsset = context.resources.assets.open("map/geojson/germany.geojson")
                .bufferedReader()
                .use { it.readText() }

        // Keeps the input when the merge yields null; parse errors from either string are not
        // caught here and reach the caller.
        return mergeFeatureCollections(geoJson, borderAsset) ?: geoJson
    }

    /**
     * Append the "out of bounds" area.
     */
    @JvmStatic
    fun appendOutOfBoundsArea(context: Context, geoJson: String): String {
        val borderAsset = context.resources.assets.open("map/geojson/out_of_bounds.geojson")
                .bufferedReader()
                .use { it.readText() }

        return mergeFeatureCollections(geoJson, borderAsset) ?: geoJson
    }

    /**
     * Returns the rectangle area encompassing the target feature.
     *
     * @param geoJson        the whole GeoJson containing the feature
     * @param propertyKey    specific the property key to look for, must not be null
     * @param propertyValue  specifies the value the property has to match against, must not be null
     *
     * @return               A rectangle covering the matching features, null if no feature could be
     *                       matched
     */
    @JvmStatic
    fun getFeatureBounds(geoJson: JsonElement, propertyKey: String, propertyValue: String): RectCoord? {
        if (!geoJson.isJsonObject) {
            return null
        }

        val features = geoJson.asJsonObject.get("features") ?: return null

        if (!features.isJsonArray) {
            return null
        }

        // Max starts at -MAX_VALUE rather than Double.MIN_VALUE, which is the smallest positive
        // double, so the first position replaces both bounds even for negative coordinates.
        var minX = Double.MAX_VALUE
        var maxX = -Double.MAX_VALUE
        var minY = Double.MAX_VALUE
        var maxY = -Double.MAX_VALUE
        var featureFound = false

        for (feature in features.asJsonArray) {
            if (!feature.isJsonObject) {
                continue
            }
            val properties = feature.asJsonObject.get("properties") ?: continue
            if (!properties.isJsonObject) {
                continue
            }
            val region = properties.asJsonObject.get(propertyKey) ?: continue
            // Gson's asString compares a numeric or boolean property by its string form, so a
            // value of 5 matches "5".
            if (!region.isJsonPrimitive || region.asString != propertyValue) {
                continue
            }

            val geometry = feature.asJsonObject.get("geometry") ?: continue
            if (!geometry.isJsonObject) {
                continue
            }
            val coordinates = geometry.asJsonObject.get("coordinates") ?: continue

            // Walks nested coordinate arrays down to the [x, y] positions
            fun expandBounds(coords: JsonElement) {
                if (coords.isJsonArray) {
                    val coordArray = coords.asJsonArray
                    if (coordArray.size() >= 2 && coordArray[0].isJsonPrimitive && coordArray[1].isJsonPrimitive) {
                        val x = coordArray[0].asDouble
                        val y = coordArray[1].asDouble
                        minX = min(minX, x)
                        maxX = max(maxX, x)
                        minY = min(minY, y)
                        maxY = max(maxY, y)
                        featureFound = true
                    } else {
                        coordArray.forEach { expandBounds(it) }
                    }
                }
            }

            expandBounds(coordinates)
        }

        // featureFound is set only when a position is read, so a matching feature without usable
        // coordinates still gives null.
        if (!featureFound) {
            return null
        }

        // Corners are top-left (minX, maxY) and bottom-right (maxX, minY); for positions
        // [6.0,50.0] and [7.0,51.0] this gives (6, 51) and (7, 50).
        return RectCoord(
                Coord(CoordinateSystemIdentifiers.EPSG4326(), minX, maxY, 0.0),
                Coord(CoordinateSystemIdentifiers.EPSG4326(), maxX, minY, 0.0)
        )
    }

    private fun mergeFeatureCollections(
            geoJsonTarget: String,
            geoJsonToAppend: String
    ): String? {
        val moshi = Moshi.Builder()
                .add(RawStringAdapter())
                .build()
        val jsonAdapter: JsonAdapter<GeoJsonFeatureCollection> = GeoJsonUtil_GeoJsonFeatureCollectionJsonAdapter(moshi)
        val collection1 = jsonAdapter.fromJson(geoJsonTarget) ?: return null
        val collection2 = jsonAdapter.fromJson(geoJsonToAppend) ?: return null

        // Duplicates are not removed, and the target's features keep their place ahead of the
        // appended ones.
        collection1.features.addAll(collection2.features)

        return jsonAdapter.toJson(collection1)
    }
}
