/*
 * Converts one JSON object to a MosmixForecastDay and back with Moshi. Reading walks the object's
 * names once and matches each against a fixed option table. Each value is decoded by one of three
 * shared delegate adapters (string, int or nullable long) into a local variable. The object is
 * built only after the closing brace, so a required field that never appeared is reported at that
 * point. Unknown names are skipped, and a repeated name keeps its last value. Writing emits all
 * fifteen properties in table order and refuses a null object.
 */
package de.weldaro.ixvilin.shared.prognosegraph

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull

class MosmixForecastDayJsonAdapter(moshi: Moshi) : JsonAdapter<MosmixForecastDay>() {
    /**
     * Capacity 39 is the exact result length: 20 characters for GeneratedJsonAdapter, 1 for each
     * parenthesis and 17 for MosmixForecastDay.
     */
    public override fun toString(): String = buildString(39) {
        append("GeneratedJsonAdapter").append('(').append("MosmixForecastDay").append(')')
    }

    /**
     * selectName returns a position in this table, and the when branches in fromJson rely on it.
     * dayDate is 0, the nine int fields are 1 to 9, the four sun and moon times are 10 to 13 and
     * moonPhase is 14. Inserting or reordering a name therefore shifts every later branch.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("dayDate", "temperatureMin",
            "temperatureMax", "icon", "icon2", "precipitation", "windSpeed", "windGust", "windDirection",
            "sunshine", "sunriseOnThisDay", "sunsetOnThisDay", "moonriseOnThisDay", "moonsetOnThisDay",
            "moonPhase")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "dayDate")

    /**
     * One primitive int adapter serves all ten Int properties and is reused for every read and
     * write.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
            "temperatureMin")

    /**
     * The boxed Long type lets JSON null decode as Kotlin null. It is used only for the four sun
     * and moon times, the only optional fields here.
     */
    private val nullableLongAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType,
            emptySet(), "sunriseOnThisDay")

    /**
     * Each local starts as null, meaning not yet seen, so that presence can be checked after the
     * loop.
     */
    override fun fromJson(reader: JsonReader): MosmixForecastDay {
        var dayDate: String? = null
        var temperatureMin: Int? = null
        var temperatureMax: Int? = null
        var icon: Int? = null
        var icon2: Int? = null
        var precipitation: Int? = null
        var windSpeed: Int? = null
        var windGust: Int? = null
        var windDirection: Int? = null
        var sunshine: Int? = null
        var sunriseOnThisDay: Long? = null
        var sunsetOnThisDay: Long? = null
        var moonriseOnThisDay: Long? = null
        var moonsetOnThisDay: Long? = null
        var moonPhase: Int? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                // A JSON null for a required field ends in an exception here instead of leaving
                // the local null.
                0 -> dayDate = this.stringAdapter.fromJson(reader) ?: throw unexpectedNull("dayDate",
                        "dayDate", reader)

                1 -> temperatureMin = this.intAdapter.fromJson(reader) ?:
                        throw unexpectedNull("temperatureMin", "temperatureMin", reader)

                2 -> temperatureMax = this.intAdapter.fromJson(reader) ?:
                        throw unexpectedNull("temperatureMax", "temperatureMax", reader)

                3 -> icon = this.intAdapter.fromJson(reader) ?: throw unexpectedNull("icon", "icon",
                        reader)

                4 -> icon2 = this.intAdapter.fromJson(reader) ?: throw unexpectedNull("icon2", "icon2",
                        reader)

                5 -> precipitation = this.intAdapter.fromJson(reader) ?:
                        throw unexpectedNull("precipitation", "precipitation", reader)

                6 -> windSpeed = this.intAdapter.fromJson(reader) ?:
                        throw unexpectedNull("windSpeed", "windSpeed", reader)

                7 -> windGust = this.intAdapter.fromJson(reader) ?:
                        throw unexpectedNull("windGust", "windGust", reader)

                8 -> windDirection = this.intAdapter.fromJson(reader) ?:
                        throw unexpectedNull("windDirection", "windDirection", reader)

                9 -> sunshine = this.intAdapter.fromJson(reader) ?:
                        throw unexpectedNull("sunshine", "sunshine", reader)

                // JSON null and absence both leave these four values null, and they are passed on
                // unchecked.
                10 -> sunriseOnThisDay = this.nullableLongAdapter.fromJson(reader)
                11 -> sunsetOnThisDay = this.nullableLongAdapter.fromJson(reader)
                12 -> moonriseOnThisDay = this.nullableLongAdapter.fromJson(reader)
                13 -> moonsetOnThisDay = this.nullableLongAdapter.fromJson(reader)
                14 -> moonPhase = this.intAdapter.fromJson(reader) ?:
                        throw unexpectedNull("moonPhase", "moonPhase", reader)

                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Skipping the value as well keeps the reader on the next name; without it the
                    // loop would try to read the value as a name.
                    reader.skipValue()
                }
            }
        }
        // The closing brace is consumed before any presence check, so a missing field is reported
        // only after the whole object has been read.
        reader.endObject()
        // Arguments are checked left to right, so the first absent field is reported. For example,
        // an object holding only dayDate and moonPhase fails on temperatureMin, while one lacking
        // only sunriseOnThisDay builds with that value null.
        return MosmixForecastDay(
                dayDate ?: throw missingProperty("dayDate", "dayDate", reader),
                temperatureMin ?: throw missingProperty("temperatureMin", "temperatureMin", reader),
                temperatureMax ?: throw missingProperty("temperatureMax", "temperatureMax", reader),
                icon ?: throw missingProperty("icon", "icon", reader),
                icon2 ?: throw missingProperty("icon2", "icon2", reader),
                precipitation ?: throw missingProperty("precipitation", "precipitation", reader),
                windSpeed ?: throw missingProperty("windSpeed", "windSpeed", reader),
                windGust ?: throw missingProperty("windGust", "windGust", reader),
                windDirection ?: throw missingProperty("windDirection", "windDirection", reader),
                sunshine ?: throw missingProperty("sunshine", "sunshine", reader),
                sunriseOnThisDay,
                sunsetOnThisDay,
                moonriseOnThisDay,
                moonsetOnThisDay,
                moonPhase ?: throw missingProperty("moonPhase", "moonPhase", reader)
        )
    }

    /**
     * A null value throws at once; a caller that needs null support must wrap the adapter with
     * nullSafe.
     */
    override fun toJson(writer: JsonWriter, value_: MosmixForecastDay?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Names are written in option-table order. Only the four time fields can be null, and
        // unless the writer serializes nulls, Moshi drops such a name together with its null
        // value.
        writer.beginObject()
        writer.name("dayDate")
        this.stringAdapter.toJson(writer, value_.dayDate)
        writer.name("temperatureMin")
        this.intAdapter.toJson(writer, value_.temperatureMin)
        writer.name("temperatureMax")
        this.intAdapter.toJson(writer, value_.temperatureMax)
        writer.name("icon")
        this.intAdapter.toJson(writer, value_.icon)
        writer.name("icon2")
        this.intAdapter.toJson(writer, value_.icon2)
        writer.name("precipitation")
        this.intAdapter.toJson(writer, value_.precipitation)
        writer.name("windSpeed")
        this.intAdapter.toJson(writer, value_.windSpeed)
        writer.name("windGust")
        this.intAdapter.toJson(writer, value_.windGust)
        writer.name("windDirection")
        this.intAdapter.toJson(writer, value_.windDirection)
        writer.name("sunshine")
        this.intAdapter.toJson(writer, value_.sunshine)
        writer.name("sunriseOnThisDay")
        this.nullableLongAdapter.toJson(writer, value_.sunriseOnThisDay)
        writer.name("sunsetOnThisDay")
        this.nullableLongAdapter.toJson(writer, value_.sunsetOnThisDay)
        writer.name("moonriseOnThisDay")
        this.nullableLongAdapter.toJson(writer, value_.moonriseOnThisDay)
        writer.name("moonsetOnThisDay")
        this.nullableLongAdapter.toJson(writer, value_.moonsetOnThisDay)
        writer.name("moonPhase")
        this.intAdapter.toJson(writer, value_.moonPhase)
        writer.endObject()
    }
}
