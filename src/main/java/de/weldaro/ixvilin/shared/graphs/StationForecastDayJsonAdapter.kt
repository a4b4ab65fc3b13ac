/*
 * Converts StationForecastDay values to and from a JSON object with nine keys: eight are read and
 * written as Int, and dayDate is a String. Both value adapters come from the Moshi instance given
 * to the constructor. fromJson scans the object once and parks each value in a nullable local, so
 * keys may arrive in any order. It builds the result only after the closing brace, and every key
 * is required. toJson writes all nine keys in one fixed order.
 */
package de.weldaro.ixvilin.shared.graphs

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull

class StationForecastDayJsonAdapter(moshi: Moshi) : JsonAdapter<de.weldaro.ixvilin.shared.graphs.StationForecastDay>() {
    /**
     * selectName returns a key's position in this list, so the order here must match the when
     * branches in fromJson; for example, "dayDate" is index 2 and is handled by branch 2.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("windGust", "windSpeed", "dayDate",
            "windDirection", "precipitation", "icon2", "icon1", "temperatureMin", "temperatureMax")

    /**
     * This one Int adapter serves all eight numeric fields, not only windGust.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType, emptySet(),
            "windGust")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "dayDate")

    override fun toString(): String = buildString(40) {
        append("GeneratedJsonAdapter(").append("StationForecastDay").append(')')
    }

    override fun fromJson(reader: JsonReader): de.weldaro.ixvilin.shared.graphs.StationForecastDay {
        // Each local starts as null, so a value still null after the loop means its key never
        // appeared, which leads to missingProperty below.
        var windGust: Int? = null
        var windSpeed: Int? = null
        var dayDate: String? = null
        var windDirection: Int? = null
        var precipitation: Int? = null
        var icon2: Int? = null
        var icon1: Int? = null
        var temperatureMin: Int? = null
        var temperatureMax: Int? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // A repeated key runs its branch again and overwrites the earlier value, so the last
            // occurrence wins.
            when (reader.selectName(options)) {
                // A key that is present with a JSON null fails at once with unexpectedNull instead
                // of being treated as absent.
                0 -> windGust = intAdapter.fromJson(reader) ?: throw unexpectedNull("windGust",
                        "windGust", reader)
                1 -> windSpeed = intAdapter.fromJson(reader) ?: throw unexpectedNull("windSpeed",
                        "windSpeed", reader)
                2 -> dayDate = stringAdapter.fromJson(reader) ?: throw unexpectedNull("dayDate",
                        "dayDate", reader)
                3 -> windDirection = intAdapter.fromJson(reader) ?: throw unexpectedNull("windDirection",
                        "windDirection", reader)
                4 -> precipitation = intAdapter.fromJson(reader) ?: throw unexpectedNull("precipitation",
                        "precipitation", reader)
                5 -> icon2 = intAdapter.fromJson(reader) ?: throw unexpectedNull("icon2", "icon2",
                        reader)
                6 -> icon1 = intAdapter.fromJson(reader) ?: throw unexpectedNull("icon1", "icon1",
                        reader)
                7 -> temperatureMin = intAdapter.fromJson(reader) ?: throw unexpectedNull("temperatureMin",
                        "temperatureMin", reader)
                8 -> temperatureMax = intAdapter.fromJson(reader) ?: throw unexpectedNull("temperatureMax",
                        "temperatureMax", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Skipping both the name and its whole value, even a nested one like [1,2],
                    // leaves the reader at the next key so the loop can continue.
                    reader.skipValue()
                }
            }
        }
        // This consumes the closing brace and must follow the loop, which ends only when hasNext
        // finds no more keys.
        reader.endObject()
        // The missing checks run in argument order, so for an object lacking both icon1 and
        // temperatureMax the error names icon1.
        return de.weldaro.ixvilin.shared.graphs.StationForecastDay(
                windGust = windGust ?: throw missingProperty("windGust", "windGust", reader),
                windSpeed = windSpeed ?: throw missingProperty("windSpeed", "windSpeed", reader),
                dayDate = dayDate ?: throw missingProperty("dayDate", "dayDate", reader),
                windDirection = windDirection ?: throw missingProperty("windDirection", "windDirection", reader),
                precipitation = precipitation ?: throw missingProperty("precipitation", "precipitation", reader),
                icon2 = icon2 ?: throw missingProperty("icon2", "icon2", reader),
                icon1 = icon1 ?: throw missingProperty("icon1", "icon1", reader),
                temperatureMin = temperatureMin ?: throw missingProperty("temperatureMin", "temperatureMin", reader),
                temperatureMax = temperatureMax ?: throw missingProperty("temperatureMax", "temperatureMax", reader)
        )
    }

    /**
     * Null is rejected rather than written as JSON null; wrapping with nullSafe() handles nullable
     * values before this method is reached.
     */
    override fun toJson(writer: JsonWriter, value_: de.weldaro.ixvilin.shared.graphs.StationForecastDay?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // The keys are written in the same order as the options list, and all nine are always
        // emitted.
        writer.beginObject()
        writer.name("windGust")
        intAdapter.toJson(writer, value_.windGust)
        writer.name("windSpeed")
        intAdapter.toJson(writer, value_.windSpeed)
        writer.name("dayDate")
        stringAdapter.toJson(writer, value_.dayDate)
        writer.name("windDirection")
        intAdapter.toJson(writer, value_.windDirection)
        writer.name("precipitation")
        intAdapter.toJson(writer, value_.precipitation)
        writer.name("icon2")
        intAdapter.toJson(writer, value_.icon2)
        writer.name("icon1")
        intAdapter.toJson(writer, value_.icon1)
        writer.name("temperatureMin")
        intAdapter.toJson(writer, value_.temperatureMin)
        writer.name("temperatureMax")
        intAdapter.toJson(writer, value_.temperatureMax)
        writer.endObject()
    }
}
