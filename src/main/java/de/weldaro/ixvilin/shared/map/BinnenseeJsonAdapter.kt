/*
 * Converts Binnensee to and from a JSON object with the two required string properties seeId and
 * name. fromJson collects both in locals while scanning the object, then builds the value after
 * endObject; toJson writes them in that order.
 */
package de.weldaro.ixvilin.shared.map

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util as JsonErrors

class BinnenseeJsonAdapter(moshi: Moshi) : JsonAdapter<Binnensee>() {
    private val options: JsonReader.Options = JsonReader.Options.of("seeId", "name")

    /**
     * One String adapter serves both properties.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java, emptySet(), "seeId"
    )

    /**
     * Capacity 31 is the exact length: 21 prefix characters, 9 for Binnensee and 1 for the
     * parenthesis.
     */
    override fun toString(): String = buildString(31) {
        append("GeneratedJsonAdapter(").append("Binnensee").append(')')
    }

    override fun fromJson(reader: JsonReader): Binnensee {
        var seeId: String? = null
        var name: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown names are dropped; selectName leaves the name unread on -1, hence
                    // skipName before skipValue.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    seeId = stringAdapter.fromJson(reader)
                    // An explicit null fails at once, while a missing key fails only after the
                    // whole object is read; a repeated key keeps its last value.
                    if (seeId == null) {
                        throw JsonErrors.unexpectedNull("seeId", "seeId", reader)
                    }
                }
                1 -> {
                    name = stringAdapter.fromJson(reader)
                    if (name == null) {
                        throw JsonErrors.unexpectedNull("name", "name", reader)
                    }
                }
            }
        }
        reader.endObject()
        return Binnensee(
            seeId = seeId ?: throw JsonErrors.missingProperty("seeId", "seeId", reader),
            name = name ?: throw JsonErrors.missingProperty("name", "name", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: Binnensee?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("seeId")
        stringAdapter.toJson(writer, value_.seeId)
        writer.name("name")
        stringAdapter.toJson(writer, value_.name)
        writer.endObject()
    }
}
