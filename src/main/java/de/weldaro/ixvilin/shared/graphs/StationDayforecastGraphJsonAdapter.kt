/*
 * Reads and writes StationDayforecastGraph as a JSON object through Moshi. Names are matched by
 * index against an options table, and values are decoded by delegate adapters into nullable
 * locals. All three fields are required, so a missing one throws after the object is closed.
 */
package de.weldaro.ixvilin.shared.graphs

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util as JsonErrors

class StationDayforecastGraphJsonAdapter(
        moshi: Moshi
) : JsonAdapter<StationDayforecastGraph>() {
    private val options: JsonReader.Options = JsonReader.Options.of("start", "timeStep", "icon")

    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java,
            emptySet(), "start")

    /**
     * Int::class.javaObjectType supplies java.lang.Integer, since a parameterized type argument
     * must be a boxed class, not primitive int.
     */
    private val arrayListOfIntAdapter: JsonAdapter<ArrayList<Int>> =
            moshi.adapter(Types.newParameterizedType(ArrayList::class.java, Int::class.javaObjectType),
            emptySet(), "icon")

    /**
     * Capacity 45: 21 for the prefix with its parenthesis, 23 for the class name, 1 for the
     * closing parenthesis.
     */
    override fun toString(): String = buildString(45) {
        append("GeneratedJsonAdapter(").append("StationDayforecastGraph").append(')')
    }

    override fun fromJson(reader: JsonReader): StationDayforecastGraph? {
        var start: Long? = null
        var timeStep: Long? = null
        var icon: ArrayList<Int>? = null

        reader.beginObject()
        while (reader.hasNext()) {
            // Indices 0 to 2 follow the order of options; start and timeStep share longAdapter.
            when (reader.selectName(options)) {
                0 -> start = longAdapter.fromJson(reader)
                        ?: throw JsonErrors.unexpectedNull("start", "start", reader)
                1 -> timeStep = longAdapter.fromJson(reader)
                        ?: throw JsonErrors.unexpectedNull("timeStep", "timeStep", reader)
                2 -> icon = arrayListOfIntAdapter.fromJson(reader)
                        ?: throw JsonErrors.unexpectedNull("icon", "icon",
                                reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A repeated key keeps its last value; the icon list is passed through as decoded.
        return StationDayforecastGraph(
                start = start ?: throw JsonErrors.missingProperty("start", "start", reader),
                timeStep = timeStep ?: throw JsonErrors.missingProperty("timeStep", "timeStep", reader),
                icon = icon ?: throw JsonErrors.missingProperty("icon", "icon", reader)
        )
    }

    /**
     * Unlike WarningSubscription there is no optional field here, so all three keys are always
     * written.
     */
    override fun toJson(writer: JsonWriter, value_: StationDayforecastGraph?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in " +
                    ".nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("start")
        longAdapter.toJson(writer, value_.start)
        writer.name("timeStep")
        longAdapter.toJson(writer, value_.timeStep)
        writer.name("icon")
        arrayListOfIntAdapter.toJson(writer, value_.icon)
        writer.endObject()
    }
}
