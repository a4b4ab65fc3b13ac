/*
 * Maps Bounds to a JSON object whose lowerLeft and upperRight properties are nested LatLon
 * objects, handled by an adapter taken from Moshi. fromJson scans the object, holds each corner in
 * a local, and builds Bounds only after endObject. toJson writes lowerLeft first, then upperRight.
 */
package de.weldaro.ixvilin.shared.map

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util as JsonErrors

class BoundsJsonAdapter(moshi: Moshi) : JsonAdapter<Bounds>() {
    private val options: JsonReader.Options = JsonReader.Options.of("lowerLeft", "upperRight")

    /**
     * Shared by both corners; nested parsing is delegated to it, so its errors surface from inside
     * this adapter's fromJson.
     */
    private val latLonAdapter: JsonAdapter<LatLon> = moshi.adapter(
        LatLon::class.java, emptySet(),
        "lowerLeft"
    )

    /**
     * Capacity 28 is the exact length: 21 prefix characters, 6 for Bounds and 1 for the closing
     * parenthesis.
     */
    override fun toString(): String = buildString(28) {
        append("GeneratedJsonAdapter(").append("Bounds").append(')')
    }

    override fun fromJson(reader: JsonReader): Bounds {
        var lowerLeft: LatLon? = null
        var upperRight: LatLon? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // An unmatched key needs both skips, as selectName consumes neither the name
                    // nor the value on -1.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    lowerLeft = latLonAdapter.fromJson(reader)
                    if (lowerLeft == null) {
                        throw JsonErrors.unexpectedNull("lowerLeft", "lowerLeft", reader)
                    }
                }
                1 -> {
                    upperRight = latLonAdapter.fromJson(reader)
                    if (upperRight == null) {
                        throw JsonErrors.unexpectedNull("upperRight", "upperRight", reader)
                    }
                }
            }
        }
        reader.endObject()
        // The two corners are not compared with each other, so any pair of LatLon values is
        // accepted; if both are missing, the error names lowerLeft.
        return Bounds(
            lowerLeft = lowerLeft ?: throw JsonErrors.missingProperty(
                "lowerLeft",
                "lowerLeft", reader
            ),
            upperRight = upperRight ?: throw JsonErrors.missingProperty(
                "upperRight", "upperRight",
                reader
            )
        )
    }

    override fun toJson(writer: JsonWriter, value_: Bounds?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("lowerLeft")
        latLonAdapter.toJson(writer, value_.lowerLeft)
        writer.name("upperRight")
        latLonAdapter.toJson(writer, value_.upperRight)
        writer.endObject()
    }
}
