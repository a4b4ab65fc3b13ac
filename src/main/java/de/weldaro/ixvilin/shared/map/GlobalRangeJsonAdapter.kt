/*
 * Converts GlobalRange to and from a JSON object with Moshi. fromJson reads each known name into a
 * nullable local, choosing the field by its index in options. It skips unknown names and builds
 * the object only after the closing brace, throwing if any field was null or absent. toJson writes
 * all six fields in a fixed order. The Long, String and Double adapters are fetched from Moshi
 * once, at construction.
 */
package de.weldaro.ixvilin.shared.map

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class GlobalRangeJsonAdapter(moshi: Moshi) : JsonAdapter<GlobalRange>() {
    /**
     * A capacity of 33 fits the text exactly: 21 characters for "GeneratedJsonAdapter(", 11 for
     * "GlobalRange" and 1 for ")".
     */
    public override fun toString(): String = buildString(33) {
            append("GeneratedJsonAdapter(").append("GlobalRange").append(')')
        }

    /**
     * The position of each name here is the index that selectName returns, 0 through 5. If names
     * are reordered or added, the when branches in fromJson must change with them.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("rangeId", "start", "end",
        "title", "millisecondsToPixel", "rangeTime")

    /**
     * One Long adapter serves rangeId, start and end, and one String adapter serves title and
     * rangeTime.
     */
    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java,
        emptySet(), "rangeId")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "title")

    private val doubleAdapter: JsonAdapter<Double> = moshi.adapter(Double::class.java,
        emptySet(), "millisecondsToPixel")

    public override fun fromJson(reader: JsonReader): GlobalRange {
        var rangeId: Long? = null
        var start: Long? = null
        var end: Long? = null
        var title: String? = null
        var millisecondsToPixel: Double? = null
        var rangeTime: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // Names not in options give -1. Both the name and its value are then skipped, so extra
            // JSON keys are ignored.
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                // A present key whose value is JSON null throws at once. If a key appears twice,
                // the later value overwrites the earlier one.
                0 -> rangeId = longAdapter.fromJson(reader) ?:
                    throw Util.unexpectedNull("rangeId", "rangeId", reader)
                1 -> start = longAdapter.fromJson(reader) ?:
                    throw Util.unexpectedNull("start", "start", reader)
                2 -> end = longAdapter.fromJson(reader) ?:
                    throw Util.unexpectedNull("end", "end", reader)
                3 -> title = stringAdapter.fromJson(reader) ?:
                    throw Util.unexpectedNull("title", "title", reader)
                4 -> millisecondsToPixel = doubleAdapter.fromJson(reader) ?:
                    throw Util.unexpectedNull("millisecondsToPixel", "millisecondsToPixel", reader)
                5 -> rangeTime = stringAdapter.fromJson(reader) ?:
                    throw Util.unexpectedNull("rangeTime", "rangeTime", reader)
            }
        }
        reader.endObject()
        // An absent key leaves its local null and throws missingProperty. The arguments are
        // evaluated in the order written, so for {"rangeId":1,"start":0} the error names end, the
        // first missing field.
        return GlobalRange(
            rangeId = rangeId ?: throw Util.missingProperty("rangeId", "rangeId", reader),
            start = start ?: throw Util.missingProperty("start", "start", reader),
            end = end ?: throw Util.missingProperty("end", "end", reader),
            title = title ?: throw Util.missingProperty("title", "title", reader),
            millisecondsToPixel = millisecondsToPixel ?: throw
                Util.missingProperty("millisecondsToPixel", "millisecondsToPixel", reader),
            rangeTime = rangeTime ?: throw Util.missingProperty("rangeTime", "rangeTime", reader)
        )
    }

    public override fun toJson(writer: JsonWriter, value_: GlobalRange?) {
        // A null value is refused rather than written as JSON null; nullable output needs the
        // nullSafe() wrapper.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("rangeId")
        longAdapter.toJson(writer, value_.rangeId)
        writer.name("start")
        longAdapter.toJson(writer, value_.start)
        writer.name("end")
        longAdapter.toJson(writer, value_.end)
        writer.name("title")
        stringAdapter.toJson(writer, value_.title)
        writer.name("millisecondsToPixel")
        doubleAdapter.toJson(writer, value_.millisecondsToPixel)
        writer.name("rangeTime")
        stringAdapter.toJson(writer, value_.rangeTime)
        writer.endObject()
    }
}
