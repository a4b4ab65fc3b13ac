/*
 * Converts a JSON object holding titleRes, value and unitRes strings to a PrognoseGraphClickResult
 * and back with Moshi. One shared string adapter handles all three fields. Reading fails on a JSON
 * null or a missing name, skips unknown names and keeps the last of repeated ones. Writing emits
 * the three names in fixed order.
 */
package de.weldaro.ixvilin.shared.prognosegraph

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull

class PrognoseGraphClickResultJsonAdapter(moshi: Moshi) : JsonAdapter<PrognoseGraphClickResult>() {
    /**
     * Capacity 46 is the exact length: 20 characters for GeneratedJsonAdapter, 2 for the
     * parentheses and 24 for PrognoseGraphClickResult.
     */
    public override fun toString(): String = buildString(46) {
        append("GeneratedJsonAdapter").append('(').append("PrognoseGraphClickResult").append(')')
    }

    /**
     * Positions 0, 1 and 2 must match the when branches in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("titleRes", "value", "unitRes")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "titleRes")

    override fun fromJson(reader: JsonReader): PrognoseGraphClickResult {
        var titleRes: String? = null
        var value_: String? = null
        var unitRes: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                0 -> titleRes = this.stringAdapter.fromJson(reader) ?:
                        throw unexpectedNull("titleRes", "titleRes", reader)

                1 -> value_ = this.stringAdapter.fromJson(reader) ?:
                        throw unexpectedNull("value__", "value", reader)

                2 -> unitRes = this.stringAdapter.fromJson(reader) ?:
                        throw unexpectedNull("unitRes", "unitRes", reader)

                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Checks run in argument order, so an object holding only value fails on titleRes first.
        return PrognoseGraphClickResult(
                titleRes ?: throw missingProperty("titleRes", "titleRes", reader),
                value_ ?: throw missingProperty("value__", "value", reader),
                unitRes ?: throw missingProperty("unitRes", "unitRes", reader)
        )
    }

    /**
     * A null object throws; only a nullSafe wrapper permits it.
     */
    override fun toJson(writer: JsonWriter, value_: PrognoseGraphClickResult?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("titleRes")
        this.stringAdapter.toJson(writer, value_.titleRes)
        writer.name("value")
        this.stringAdapter.toJson(writer, value_.value)
        writer.name("unitRes")
        this.stringAdapter.toJson(writer, value_.unitRes)
        writer.endObject()
    }
}
