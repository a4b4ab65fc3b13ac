/*
 * Converts GlobalRangeTransition to and from a JSON object with Moshi. Both nested ranges go
 * through a single GlobalRange adapter, and progress goes through a Double adapter. fromJson
 * collects the fields in any order and skips unknown names. It throws for a null value or a
 * missing field, and toJson writes fromRange, toRange and progress in that order.
 */
package de.weldaro.ixvilin.shared.map

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class GlobalRangeTransitionJsonAdapter(moshi: Moshi) : JsonAdapter<GlobalRangeTransition>() {
    /**
     * A capacity of 43 is exact: 21 characters for "GeneratedJsonAdapter(", 21 for
     * "GlobalRangeTransition" and 1 for ")".
     */
    public override fun toString(): String = buildString(43) {
            append("GeneratedJsonAdapter(").append("GlobalRangeTransition").append(')')
        }

    /**
     * The indexes 0 to 2 returned by selectName follow this name order and must stay in step with
     * the when branches.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("fromRange", "toRange",
        "progress")

    /**
     * Moshi resolves this adapter, for GlobalRange the generated one, and its null and
     * missing-field checks apply inside each nested object.
     */
    private val globalRangeAdapter: JsonAdapter<GlobalRange> = moshi.adapter(GlobalRange::class.java,
        emptySet(), "fromRange")

    private val doubleAdapter: JsonAdapter<Double> = moshi.adapter(Double::class.java,
        emptySet(), "progress")

    public override fun fromJson(reader: JsonReader): GlobalRangeTransition {
        var fromRange: GlobalRange? = null
        var toRange: GlobalRange? = null
        var progress: Double? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                // A nested range that is JSON null throws at once instead of being stored. A
                // repeated key keeps its last value.
                0 -> fromRange = globalRangeAdapter.fromJson(reader) ?:
                    throw Util.unexpectedNull("fromRange", "fromRange", reader)
                1 -> toRange = globalRangeAdapter.fromJson(reader) ?:
                    throw Util.unexpectedNull("toRange", "toRange", reader)
                2 -> progress = doubleAdapter.fromJson(reader) ?:
                    throw Util.unexpectedNull("progress", "progress", reader)
            }
        }
        reader.endObject()
        // Missing fields are checked in the order fromRange, toRange, progress, and the first one
        // missing is the one reported.
        return GlobalRangeTransition(
            fromRange = fromRange ?: throw Util.missingProperty("fromRange", "fromRange", reader),
            toRange = toRange ?: throw Util.missingProperty("toRange", "toRange", reader),
            progress = progress ?: throw Util.missingProperty("progress", "progress", reader)
        )
    }

    public override fun toJson(writer: JsonWriter, value_: GlobalRangeTransition?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("fromRange")
        globalRangeAdapter.toJson(writer, value_.fromRange)
        writer.name("toRange")
        globalRangeAdapter.toJson(writer, value_.toRange)
        writer.name("progress")
        doubleAdapter.toJson(writer, value_.progress)
        writer.endObject()
    }
}
