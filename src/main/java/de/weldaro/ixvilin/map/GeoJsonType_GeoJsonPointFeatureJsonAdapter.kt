/*
 * Reads and writes GeoJsonPointFeature as a JSON object with id, properties and geometry keys.
 * fromJson stores each key in a nullable local as it appears, in any order, and ignores other
 * keys. It builds the feature only after all three keys have been seen with non-null values.
 * toJson writes the three keys in a fixed order and delegates each value to an adapter from the
 * Moshi instance passed to the constructor.
 */
package de.weldaro.ixvilin.map

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util as JsonErrors

public class GeoJsonType_GeoJsonPointFeatureJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<GeoJsonType.GeoJsonPointFeature>() {
    /**
     * These positions are the indexes selectName returns: 0 for id, 1 for properties and 2 for
     * geometry.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "properties", "geometry")

    private val idAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "id")

    /**
     * Values typed Any are read by Moshi as plain JSON types, so a property written as the Int 3
     * reads back as the Double 3.0.
     */
    private val propertiesAdapter: JsonAdapter<Map<String, Any>> = moshi.adapter(Types.newParameterizedType(Map::class.java, String::class.java, Any::class.java), emptySet(), "properties")

    /**
     * geometry is declared as the sealed base type, so the adapter Moshi finds for GeoJsonType
     * chooses the concrete subclass.
     */
    private val geometryAdapter: JsonAdapter<GeoJsonType> = moshi.adapter(GeoJsonType::class.java, emptySet(), "geometry")

    public override fun fromJson(reader: JsonReader): GeoJsonType.GeoJsonPointFeature {
        var _reader: JsonReader = reader

        var id: String? = null
        var properties: Map<String, Any>? = null
        var geometry: GeoJsonType? = null

        _reader.beginObject()
        while (_reader.hasNext()) {
            when (_reader.selectName(options)) {
                // If a key is repeated in the input, the later value overwrites the earlier one,
                // so the last occurrence wins.
                0 -> id = idAdapter.fromJson(_reader) ?: throw JsonErrors.unexpectedNull("id", "id", _reader)
                1 -> properties = propertiesAdapter.fromJson(_reader) ?: throw
                        JsonErrors.unexpectedNull("properties", "properties", _reader)
                2 -> geometry = geometryAdapter.fromJson(_reader) ?: throw JsonErrors.unexpectedNull("geometry",
                    "geometry", _reader)
                -1 -> {
                    _reader.skipName()
                    _reader.skipValue()
                }
            }
        }
        _reader.endObject()
        // The missing-key checks run only after endObject and go in argument order. For example,
        // {"id":"a"} fails on properties, the first absent key checked.
        return GeoJsonType.GeoJsonPointFeature(
                id = id ?: throw JsonErrors.missingProperty("id", "id", _reader),
                properties = properties ?: throw JsonErrors.missingProperty("properties", "properties", _reader), geometry = geometry ?:
                throw JsonErrors.missingProperty("geometry", "geometry", _reader)
        )
    }

    public override fun toJson(writer: JsonWriter, value_: GeoJsonType.GeoJsonPointFeature?) {
        var _writer: JsonWriter = writer
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        _writer.beginObject()
        _writer.name("id")
        idAdapter.toJson(_writer, value_.id)
        _writer.name("properties")
        propertiesAdapter.toJson(_writer, value_.properties)
        _writer.name("geometry")
        geometryAdapter.toJson(_writer, value_.geometry)
        _writer.endObject()
    }

    public override fun toString(): String = buildString(53) {
            append("GeneratedJsonAdapter(").append("GeoJsonType.GeoJsonPointFeature")
            append(')')
        }
}
