/*
 * Reads and writes WarningEntry as a flat JSON object whose sixteen keys match the property names.
 * The constructor fetches five Moshi adapters once, and fields of the same type share an adapter.
 * fromJson collects values into nullable locals in any key order and skips unknown keys. It checks
 * the required fields only after the object has closed. toJson always writes the keys in the same
 * order as the options table.
 */
package de.weldaro.ixvilin.shared.map

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.`internal`.Util.missingProperty
import com.squareup.moshi.`internal`.Util.unexpectedNull

class WarningEntryJsonAdapter(moshi: Moshi) : JsonAdapter<WarningEntry>() {
    /**
     * selectName returns positions in this list as indices, so inserting or reordering a name
     * means renumbering the when branches in fromJson to match.
     */
    private val options =
            JsonReader.Options.of(
                    "type",
                    "level",
                    "headline",
                    "event",
                    "descriptionText",
                    "text",
                    "instruction",
                    "instructionHtml",
                    "altitudeStart",
                    "altitudeEnd",
                    "start",
                    "end",
                    "points",
                    "regionId",
                    "warnId",
                    "urls"
            )

    /**
     * Shared by type, level and regionId, the three required Int fields.
     */
    private val intAdapter: JsonAdapter<Int> =
            moshi.adapter(Int::class.java, emptySet(), "type")

    /**
     * Shared by all seven nullable String fields; the "headline" label does not restrict it to
     * that field.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
            moshi.adapter(String::class.java, emptySet(), "headline")

    /**
     * javaObjectType requests the boxed Integer, so this adapter, unlike intAdapter, can yield
     * null for altitudeStart and altitudeEnd.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> =
            moshi.adapter(Int::class.javaObjectType, emptySet(), "altitudeStart")

    /**
     * Serves both required Long fields, start and end.
     */
    private val longAdapter: JsonAdapter<Long> =
            moshi.adapter(Long::class.java, emptySet(), "start")

    /**
     * Builds the ArrayList<Link> type at runtime, because ArrayList::class.java alone carries no
     * element type.
     */
    private val nullableArrayListOfLinkAdapter: JsonAdapter<ArrayList<Link>?> =
            moshi.adapter(
                    Types.newParameterizedType(ArrayList::class.java, Link::class.java),
                    emptySet(),
                    "urls"
            )

    override fun toString(): String {
        // 34 is the exact length of the result: 21 for "GeneratedJsonAdapter(", 12 for
        // "WarningEntry" and 1 for ')'.
        return buildString(34) {
            append("GeneratedJsonAdapter(").append("WarningEntry").append(')')
        }
    }

    override fun fromJson(reader: JsonReader): WarningEntry {
        // Every local starts as null, which means "not yet seen". For the required fields, this is
        // how an absent key is detected after the loop.
        var type: Int? = null
        var level: Int? = null
        var headline: String? = null
        var event: String? = null
        var descriptionText: String? = null
        var text: String? = null
        var instruction: String? = null
        var instructionHtml: String? = null
        var altitudeStart: Int? = null
        var altitudeEnd: Int? = null
        var start: Long? = null
        var end: Long? = null
        var points: String? = null
        var regionId: Int? = null
        var warnId: String? = null
        var urls: ArrayList<Link>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // A required key that is present with JSON null fails here at once and names
                    // the field. A key that never appears fails only after endObject.
                    type = intAdapter.fromJson(reader) ?: throw unexpectedNull("type", "type", reader)
                }
                1 -> {
                    level = intAdapter.fromJson(reader) ?: throw unexpectedNull("level", "level", reader)
                }
                2 -> {
                    // For nullable fields, an explicit null and an absent key both end as null, so
                    // the result cannot tell them apart. A repeated key keeps its last value.
                    headline = nullableStringAdapter.fromJson(reader)
                }
                3 -> {
                    event = nullableStringAdapter.fromJson(reader)
                }
                4 -> {
                    descriptionText = nullableStringAdapter.fromJson(reader)
                }
                5 -> {
                    text = nullableStringAdapter.fromJson(reader)
                }
                6 -> {
                    instruction = nullableStringAdapter.fromJson(reader)
                }
                7 -> {
                    instructionHtml = nullableStringAdapter.fromJson(reader)
                }
                8 -> {
                    // altitudeStart and altitudeEnd stay null when absent, and no ordering between
                    // them is checked.
                    altitudeStart = nullableIntAdapter.fromJson(reader)
                }
                9 -> {
                    altitudeEnd = nullableIntAdapter.fromJson(reader)
                }
                10 -> {
                    start = longAdapter.fromJson(reader) ?: throw unexpectedNull("start", "start", reader)
                }
                11 -> {
                    end = longAdapter.fromJson(reader) ?: throw unexpectedNull("end", "end", reader)
                }
                12 -> {
                    points = nullableStringAdapter.fromJson(reader)
                }
                13 -> {
                    regionId = intAdapter.fromJson(reader) ?: throw unexpectedNull("regionId", "regionId", reader)
                }
                14 -> {
                    warnId = nullableStringAdapter.fromJson(reader)
                }
                15 -> {
                    urls = nullableArrayListOfLinkAdapter.fromJson(reader)
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Skipping the value as well keeps the reader aligned on the next name, even
                    // when that value is a nested object or array.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Required checks run in argument order, so if both type and start are missing, the error
        // names type.
        return WarningEntry(
                type = type ?: throw missingProperty("type", "type", reader),
                level = level ?: throw missingProperty("level", "level", reader),
                headline = headline,
                event = event,
                descriptionText = descriptionText,
                text = text,
                instruction = instruction,
                instructionHtml = instructionHtml,
                altitudeStart = altitudeStart,
                altitudeEnd = altitudeEnd,
                start = start ?: throw missingProperty("start", "start", reader),
                end = end ?: throw missingProperty("end", "end", reader),
                points = points,
                regionId = regionId ?: throw missingProperty("regionId", "regionId", reader),
                warnId = warnId,
                urls = urls
        )
    }

    /**
     * Every key is written even when its value is null. Whether such a key then appears with null
     * or is dropped depends on the writer's serializeNulls setting.
     */
    override fun toJson(writer: JsonWriter, value_: WarningEntry?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("type")
        intAdapter.toJson(writer, value_.type)
        writer.name("level")
        intAdapter.toJson(writer, value_.level)
        writer.name("headline")
        nullableStringAdapter.toJson(writer, value_.headline)
        writer.name("event")
        nullableStringAdapter.toJson(writer, value_.event)
        writer.name("descriptionText")
        nullableStringAdapter.toJson(writer, value_.descriptionText)
        writer.name("text")
        nullableStringAdapter.toJson(writer, value_.text)
        writer.name("instruction")
        nullableStringAdapter.toJson(writer, value_.instruction)
        writer.name("instructionHtml")
        nullableStringAdapter.toJson(writer, value_.instructionHtml)
        writer.name("altitudeStart")
        nullableIntAdapter.toJson(writer, value_.altitudeStart)
        writer.name("altitudeEnd")
        nullableIntAdapter.toJson(writer, value_.altitudeEnd)
        writer.name("start")
        longAdapter.toJson(writer, value_.start)
        writer.name("end")
        longAdapter.toJson(writer, value_.end)
        writer.name("points")
        nullableStringAdapter.toJson(writer, value_.points)
        writer.name("regionId")
        intAdapter.toJson(writer, value_.regionId)
        writer.name("warnId")
        nullableStringAdapter.toJson(writer, value_.warnId)
        writer.name("urls")
        nullableArrayListOfLinkAdapter.toJson(writer, value_.urls)
        writer.endObject()
    }
}
