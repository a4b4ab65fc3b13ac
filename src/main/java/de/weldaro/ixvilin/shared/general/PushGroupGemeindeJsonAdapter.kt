/*
 * Converts between a JSON object with a single required string field "point" and a
 * PushGroupGemeinde. Reading matches each key by its index in options, stores the string, skips
 * any other key, and builds the object after the closing brace. Writing emits that same single
 * key. A null value and a missing key both end in a thrown error rather than a default.
 */
package de.weldaro.ixvilin.shared.general

import java.util.Collections as EmptySets
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util as JsonErrors

/**
 * moshi adapter class for PushGroupGemeinde
 */
class PushGroupGemeindeJsonAdapter(moshi: Moshi) : JsonAdapter<PushGroupGemeinde>() {
    private val options: JsonReader.Options =
        JsonReader.Options.of("point")

    private val stringAdapter: JsonAdapter<String>

    init {
        this.stringAdapter =
            moshi.adapter(String::class.java, EmptySets.emptySet(), "point")
    }

    override fun toString(): String {
        // The capacity 39 is the exact length of the result: 21 characters of
        // "GeneratedJsonAdapter(", 17 of the class name and one closing parenthesis.
        return StringBuilder(39).append("GeneratedJsonAdapter(").append("PushGroupGemeinde")
            .append(')')
            .toString()
    }

    override fun fromJson(reader: JsonReader): PushGroupGemeinde {
        var point: String? = null

        reader.beginObject()

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    point = stringAdapter.fromJson(reader)
                    // A JSON null for "point" fails here at once, with the reader's path in the
                    // error.
                    if (point == null) {
                        throw JsonErrors.unexpectedNull(
                            "point", "point", reader
                        )
                    }
                }
            }
        }

        reader.endObject()

        return PushGroupGemeinde(
            point ?: throw JsonErrors.missingProperty(
                "point", "point", reader
            )
        )
    }

    override fun toJson(writer: JsonWriter, value_: PushGroupGemeinde?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("point")
        stringAdapter.toJson(writer, value_.point)
        writer.endObject()
    }
}
