/*
 * Reads and writes GeoJsonPointGeometry as a JSON object holding one coordinates array. Reading
 * accepts keys in any order, skips everything except coordinates, and requires that array to be
 * present and non-null. Writing emits only coordinates.
 */
package de.weldaro.ixvilin.map

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util as JsonErrors

public class GeoJsonType_GeoJsonPointGeometryJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<GeoJsonType.GeoJsonPointGeometry>() {
    private val options: JsonReader.Options = JsonReader.Options.of("coordinates")

    /**
     * Double::class.javaObjectType asks for the boxed java.lang.Double, because a List element
     * type must be a reference type and primitive double cannot parameterize List.
     */
    private val coordinatesAdapter: JsonAdapter<List<Double>> = moshi.adapter(Types.newParameterizedType(List::class.java, Double::class.javaObjectType), emptySet(), "coordinates")

    public override fun fromJson(reader: JsonReader): GeoJsonType.GeoJsonPointGeometry {
        var _reader: JsonReader = reader

        var coordinates: List<Double>? = null

        _reader.beginObject()
        while (_reader.hasNext()) {
            when (_reader.selectName(options)) {
                // The list length is not checked, so [8.4] or [8.4, 49.0, 120.0] are accepted as
                // they stand, even though the Vec2D constructor always produces two values.
                0 -> coordinates = coordinatesAdapter.fromJson(_reader) ?: throw
                        JsonErrors.unexpectedNull("coordinates", "coordinates", _reader)
                -1 -> {
                    _reader.skipName()
                    _reader.skipValue()
                }
            }
        }
        _reader.endObject()
        // An object with no coordinates key ends here with a missing-property error, because
        // coordinates was never set.
        return GeoJsonType.GeoJsonPointGeometry(coordinates = coordinates ?: throw
                JsonErrors.missingProperty("coordinates", "coordinates", _reader))
    }

    public override fun toJson(writer: JsonWriter, value_: GeoJsonType.GeoJsonPointGeometry?) {
        var _writer: JsonWriter = writer
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        _writer.beginObject()
        _writer.name("coordinates")
        coordinatesAdapter.toJson(_writer, value_.coordinates)
        _writer.endObject()
    }

    public override fun toString(): String = buildString(54) {
            append("GeneratedJsonAdapter(").append("GeoJsonType.GeoJsonPointGeometry")
            append(')')
        }
}
