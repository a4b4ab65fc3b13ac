/*
 * Converts GeoJsonFeatureCollection to and from a JSON object whose only read key is "features".
 * Reading walks the object's names, hands the features array to a list adapter from the Moshi
 * instance, skips every other key, and fails if features is null or absent. Writing emits that
 * single key.
 */
package de.weldaro.ixvilin.map

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util as JsonErrors

public class GeoJsonType_GeoJsonFeatureCollectionJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<GeoJsonType.GeoJsonFeatureCollection>() {
    private val options: JsonReader.Options = JsonReader.Options.of("features")

    /**
     * Each list element goes through Moshi's adapter for GeoJsonType, so the element subtypes are
     * resolved by the factories the Moshi instance was built with.
     */
    private val featuresAdapter: JsonAdapter<List<GeoJsonType>> = moshi.adapter(Types.newParameterizedType(List::class.java, GeoJsonType::class.java), emptySet(), "features")

    public override fun fromJson(reader: JsonReader): GeoJsonType.GeoJsonFeatureCollection {
        var _reader: JsonReader = reader

        var features: List<GeoJsonType>? = null

        _reader.beginObject()
        while (_reader.hasNext()) {
            // selectName returns the index in options, which is 0 for "features" and -1 for any
            // other name.
            when (_reader.selectName(options)) {
                0 -> features = featuresAdapter.fromJson(_reader) ?: throw JsonErrors.unexpectedNull("features",
                    "features", _reader)
                -1 -> {
                    // Both the unknown name and its value are skipped so the reader stays
                    // positioned on the next key.
                    _reader.skipName()
                    _reader.skipValue()
                }
            }
        }
        _reader.endObject()
        // An object without "features" is rejected rather than producing an empty collection.
        return GeoJsonType.GeoJsonFeatureCollection(features = features ?:
                throw JsonErrors.missingProperty("features", "features", _reader)
        )
    }

    public override fun toJson(writer: JsonWriter, value_: GeoJsonType.GeoJsonFeatureCollection?) {
        var _writer: JsonWriter = writer
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        _writer.beginObject()
        _writer.name("features")
        featuresAdapter.toJson(_writer, value_.features)
        _writer.endObject()
    }

    public override fun toString(): String = buildString(58) {
            append("GeneratedJsonAdapter(").append("GeoJsonType.GeoJsonFeatureCollection")
            append(')')
        }
}
