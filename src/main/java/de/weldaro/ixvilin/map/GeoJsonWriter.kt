package de.weldaro.ixvilin.map

import com.squareup.moshi.Moshi
import com.squareup.moshi.adapter
import json.adapters.FallbackEnum
import json.adapters.UbiquitousPolymorphic as Polymorphic

/**
 * Serializes point features to a GeoJSON FeatureCollection string. Each call builds a new Moshi
 * with the fallback-enum and polymorphic factories and encodes through the GeoJsonType base
 * adapter.
 */
object GeoJsonWriter {
    @OptIn(ExperimentalStdlibApi::class)
    fun toGeoJson(features: List<GeoJsonType.GeoJsonPointFeature>): String {
        val moshi = Moshi.Builder()
            .add(FallbackEnum.FACTORY)
            .add(Polymorphic.FACTORY)
            .build()

        val collection = GeoJsonType.GeoJsonFeatureCollection(features)
        return moshi.adapter<GeoJsonType>().toJson(collection)
    }
}
