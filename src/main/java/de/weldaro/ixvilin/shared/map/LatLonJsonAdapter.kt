/*
 * Converts LatLon to and from a JSON object with the keys lat and lon through Moshi. Reading
 * accepts the keys in any order, skips unknown ones, and fails if a coordinate is null or missing.
 * Writing always emits lat first, then lon.
 */
package de.weldaro.ixvilin.shared.map

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util as JsonErrors

@Suppress("ANNOTATION",
    "ANNOTATION_TARGET_MISMATCH",
    "RedundantVisibilityModifier",
    "unused",
    "RedundantModalityModifier",
    "STATEMENT_OUT_OF_CONTROL_FLOW",
    "VARIABLE_TYPE_OUT_OF_CONTROL_FLOW",
    "EXTENSION_OUT_OF_CONTROL_FLOW",
    "RedundantExplicitType",
    "NAME_SHADOWING",
    "RemoveEmptyPrimaryConstructor",
    "KDocRequiredPropertyInPublicClassInspection") class LatLonJsonAdapter(
    moshi: Moshi
) : JsonAdapter<LatLon>() {
    private val options: JsonReader.Options = JsonReader.Options.of("lat", "lon")
    /**
     * This single Double adapter serves both lat and lon.
     */
    private val doubleAdapter: JsonAdapter<Double> = moshi.adapter<Double>(Double::class.java, emptySet(),
        "lat")

    /**
     * The capacity of 28 equals the label's length: 21 for the prefix with its parenthesis, 6 for
     * LatLon and 1 for the closing parenthesis.
     */
    public override fun toString(): String = buildString(28) {
        append("GeneratedJsonAdapter(").append("LatLon").append(')')
    }

    public override fun fromJson(reader: JsonReader): LatLon {
        var lat: Double? = null
        var lon: Double? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // For example, {"lat":1.5,"lon":2.0,"alt":3} drops alt and yields LatLon(1.5,
                    // 2.0).
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    lat = doubleAdapter.fromJson(reader)
                    // An input such as {"lat":null,...} fails here at once, rather than at the
                    // missing-key checks below.
                    if (lat == null) {
                        throw JsonErrors.unexpectedNull("lat",
                            "lat", reader)
                    }
                }
                1 -> {
                    lon = doubleAdapter.fromJson(reader)
                    if (lon == null) {
                        throw JsonErrors.unexpectedNull("lon",
                            "lon", reader)
                    }
                }
            }
        }
        reader.endObject()

        // Both checks run after endObject. An input of {"lat":1.5} passes the first check and
        // fails the second on lon.
        if (lat == null) throw JsonErrors.missingProperty("lat",
            "lat", reader)
        if (lon == null) throw JsonErrors.missingProperty("lon",
            "lon", reader)

        return LatLon(lat = lat, lon = lon)
    }

    public override fun toJson(writer: JsonWriter, value_: LatLon?): Unit {
        if (value_ == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("lat")
        doubleAdapter.toJson(writer, value_.lat)
        writer.name("lon")
        doubleAdapter.toJson(writer, value_.lon)
        writer.endObject()
    }
}
