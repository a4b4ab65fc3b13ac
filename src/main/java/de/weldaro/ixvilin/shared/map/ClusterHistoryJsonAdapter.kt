/*
 * Converts ClusterHistory values to and from JSON objects with the keys coordinate and level. The
 * coordinate field goes to whichever adapter Moshi supplies for Coordinate, and the level goes to
 * its int adapter. Reading rejects explicit nulls, skips unknown keys, and reports a missing key
 * only after the whole object is consumed.
 */
package de.weldaro.ixvilin.shared.map

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util as JsonErrors
import java.util.Collections as EmptySets

internal class ClusterHistoryJsonAdapter(moshi: Moshi) : JsonAdapter<ClusterHistory>() {
    /**
     * Index 0 is coordinate and 1 is level; the branches in fromJson depend on this order.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("coordinate", "level")

    private val coordinateAdapter: JsonAdapter<Coordinate> = moshi.adapter(Coordinate::class.java, EmptySets.emptySet(),
            "coordinate")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType!!, EmptySets.emptySet(), "level")

    /**
     * Capacity 36 equals the length of GeneratedJsonAdapter(ClusterHistory): 21 + 14 + 1.
     */
    override fun toString(): String = buildString(36) {
        append("GeneratedJsonAdapter(").append("ClusterHistory")
        append(')')
    }

    override fun fromJson(reader: JsonReader): ClusterHistory {
        reader.beginObject()
        var coordinate: Coordinate? = null
        var level: Int? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown property: skip name and value
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> coordinate = coordinateAdapter.fromJson(reader) ?: throw JsonErrors.unexpectedNull("coordinate",
                        "coordinate", reader)
                1 -> level = intAdapter.fromJson(reader) ?: throw JsonErrors.unexpectedNull("level", "level", reader)
            }
        }
        // The missing-key checks follow endObject, so the reader has already passed the closing
        // brace when a missingProperty error is thrown.
        reader.endObject()
        return ClusterHistory(
                coordinate = coordinate ?: throw JsonErrors.missingProperty("coordinate", "coordinate",
                        reader),
                level = level ?: throw JsonErrors.missingProperty("level", "level", reader)
        )
    }

    /**
     * Writes both keys, coordinate first, giving fromJson everything it requires.
     */
    override fun toJson(writer: JsonWriter, value_: ClusterHistory?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("coordinate")
        coordinateAdapter.toJson(writer, value_.coordinate)
        writer.name("level")
        intAdapter.toJson(writer, value_.level)
        writer.endObject()
    }
}
