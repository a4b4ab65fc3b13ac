/*
 * Reads and writes TouchLocationLegacy as a JSON object with the keys "x" and "y", and one Float
 * adapter from Moshi handles both. fromJson accepts the keys in any order and ignores any other
 * keys. It builds the value only after the object closes, so a null or absent coordinate fails the
 * read. toJson refuses a null value rather than writing JSON null.
 */
package de.weldaro.ixvilin.shared.map

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.`internal`.Util.missingProperty
import com.squareup.moshi.`internal`.Util.unexpectedNull

class TouchLocationLegacyJsonAdapter(moshi: Moshi) : JsonAdapter<TouchLocationLegacy>() {
    private val options = JsonReader.Options.of("x", "y")

    private val floatAdapter: JsonAdapter<Float> =
            moshi.adapter(Float::class.java, emptySet(), "x")

    override fun toString(): String {
        // Capacity 41 is the exact length of the result: 21 for "GeneratedJsonAdapter(", 19 for
        // the class name and 1 for ')'.
        return buildString(41) {
            append("GeneratedJsonAdapter(")
                    .append("TouchLocationLegacy")
                    .append(')')
        }
    }

    override fun fromJson(reader: JsonReader): TouchLocationLegacy {
        var x: Float? = null
        var y: Float? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // Index 0 or 1 follows the order of options, and a repeated key overwrites the earlier
            // value.
            when (reader.selectName(options)) {
                0 -> {
                    x = floatAdapter.fromJson(reader) ?: throw unexpectedNull("x", "x", reader)
                }
                1 -> {
                    y = floatAdapter.fromJson(reader) ?: throw unexpectedNull("y", "y", reader)
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return TouchLocationLegacy(
                x = x ?: throw missingProperty("x", "x", reader),
                y = y ?: throw missingProperty("y", "y", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: TouchLocationLegacy?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("x")
        floatAdapter.toJson(writer, value_.x)
        writer.name("y")
        floatAdapter.toJson(writer, value_.y)
        writer.endObject()
    }
}
