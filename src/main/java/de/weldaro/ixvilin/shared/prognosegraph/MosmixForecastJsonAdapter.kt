/*
 * Converts one JSON object to a MosmixForecast and back with Moshi. Only start and timeStep are
 * required Longs. The other fifteen properties are optional lists, fourteen of Ints and one of
 * Booleans, and each is left null when it is absent or JSON null. Reading matches names against a
 * fixed option table, stores each decoded value in a local, skips unknown names and keeps the last
 * value of a repeated name, then builds the object after the closing brace. Writing emits all
 * seventeen names in table order and rejects a null object.
 */
package de.weldaro.ixvilin.shared.prognosegraph

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import java.util.ArrayList
import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull

class MosmixForecastJsonAdapter(moshi: Moshi) : JsonAdapter<MosmixForecast>() {
    /**
     * Capacity 36 is the exact result length: 20 characters for GeneratedJsonAdapter, 2 for the
     * parentheses and 14 for MosmixForecast.
     */
    public override fun toString(): String = buildString(36) {
        append("GeneratedJsonAdapter").append('(').append("MosmixForecast").append(')')
    }

    /**
     * Positions here drive the when branches in fromJson: start is 0, timeStep is 1, the fourteen
     * Int lists are 2 to 15 and isDay is 16. Names are matched exactly as spelled, and reordering
     * them shifts every later branch.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("start", "timeStep",
            "temperature", "temperatureStd", "windSpeed", "windDirection", "windGust", "icon",
            "icon1h", "precipitationTotal", "humidity", "dewPoint2m", "surfacePressure", "sunshine",
            "cloudCoverTotal", "precipitationProbablity", "isDay")

    /**
     * Long::class.java is the primitive long type, used only for the two required properties start
     * and timeStep.
     */
    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java,
            emptySet(), "start")

    /**
     * The parameterized type ArrayList with boxed Int elements lets Moshi supply a collection
     * adapter. This one instance decodes all fourteen Int arrays.
     */
    private val nullableArrayListOfIntAdapter: JsonAdapter<ArrayList<Int>?> =
            moshi.adapter(Types.newParameterizedType(ArrayList::class.java, Int::class.javaObjectType),
            emptySet(), "temperature")

    private val nullableArrayListOfBooleanAdapter: JsonAdapter<ArrayList<Boolean>?> =
            moshi.adapter(Types.newParameterizedType(ArrayList::class.java, Boolean::class.javaObjectType),
            emptySet(), "isDay")

    /**
     * Each local stays null until its name is seen; only start and timeStep are checked for
     * presence afterwards.
     */
    override fun fromJson(reader: JsonReader): MosmixForecast {
        var start: Long? = null
        var timeStep: Long? = null
        var temperature: ArrayList<Int>? = null
        var temperatureStd: ArrayList<Int>? = null
        var windSpeed: ArrayList<Int>? = null
        var windDirection: ArrayList<Int>? = null
        var windGust: ArrayList<Int>? = null
        var icon: ArrayList<Int>? = null
        var icon1h: ArrayList<Int>? = null
        var precipitationTotal: ArrayList<Int>? = null
        var humidity: ArrayList<Int>? = null
        var dewPoint2m: ArrayList<Int>? = null
        var surfacePressure: ArrayList<Int>? = null
        var sunshine: ArrayList<Int>? = null
        var cloudCoverTotal: ArrayList<Int>? = null
        var precipitationProbablity: ArrayList<Int>? = null
        var isDay: ArrayList<Boolean>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                // A JSON null for start or timeStep ends in an exception rather than a null local.
                0 -> start = this.longAdapter.fromJson(reader) ?: throw unexpectedNull("start", "start",
                        reader)

                1 -> timeStep = this.longAdapter.fromJson(reader) ?:
                        throw unexpectedNull("timeStep", "timeStep", reader)

                // An absent array or a JSON null gives null, and an empty array gives an empty
                // list. No array length is compared with any other here.
                2 -> temperature = this.nullableArrayListOfIntAdapter.fromJson(reader)
                3 -> temperatureStd = this.nullableArrayListOfIntAdapter.fromJson(reader)
                4 -> windSpeed = this.nullableArrayListOfIntAdapter.fromJson(reader)
                5 -> windDirection = this.nullableArrayListOfIntAdapter.fromJson(reader)
                6 -> windGust = this.nullableArrayListOfIntAdapter.fromJson(reader)
                7 -> icon = this.nullableArrayListOfIntAdapter.fromJson(reader)
                8 -> icon1h = this.nullableArrayListOfIntAdapter.fromJson(reader)
                9 -> precipitationTotal = this.nullableArrayListOfIntAdapter.fromJson(reader)
                10 -> humidity = this.nullableArrayListOfIntAdapter.fromJson(reader)
                11 -> dewPoint2m = this.nullableArrayListOfIntAdapter.fromJson(reader)
                12 -> surfacePressure = this.nullableArrayListOfIntAdapter.fromJson(reader)
                13 -> sunshine = this.nullableArrayListOfIntAdapter.fromJson(reader)
                14 -> cloudCoverTotal = this.nullableArrayListOfIntAdapter.fromJson(reader)
                15 -> precipitationProbablity = this.nullableArrayListOfIntAdapter.fromJson(reader)
                16 -> isDay = this.nullableArrayListOfBooleanAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Skipping the value too leaves the reader on the next name, so the loop stays
                    // aligned.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Only start and timeStep can fail here. For example, an object holding just start and
        // timeStep builds a forecast whose fifteen lists are all null.
        return MosmixForecast(
                start ?: throw missingProperty("start", "start", reader),
                timeStep ?: throw missingProperty("timeStep", "timeStep", reader),
                temperature,
                temperatureStd,
                windSpeed,
                windDirection,
                windGust,
                icon,
                icon1h,
                precipitationTotal,
                humidity,
                dewPoint2m,
                surfacePressure,
                sunshine,
                cloudCoverTotal,
                precipitationProbablity,
                isDay
        )
    }

    /**
     * A null object throws immediately; wrapping the adapter with nullSafe is the way to allow it.
     */
    override fun toJson(writer: JsonWriter, value_: MosmixForecast?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("start")
        this.longAdapter.toJson(writer, value_.start)
        writer.name("timeStep")
        this.longAdapter.toJson(writer, value_.timeStep)
        writer.name("temperature")
        // A null list writes a JSON null, which Moshi's writer drops along with the name unless it
        // serializes nulls.
        this.nullableArrayListOfIntAdapter.toJson(writer, value_.temperature)
        writer.name("temperatureStd")
        this.nullableArrayListOfIntAdapter.toJson(writer, value_.temperatureStd)
        writer.name("windSpeed")
        this.nullableArrayListOfIntAdapter.toJson(writer, value_.windSpeed)
        writer.name("windDirection")
        this.nullableArrayListOfIntAdapter.toJson(writer, value_.windDirection)
        writer.name("windGust")
        this.nullableArrayListOfIntAdapter.toJson(writer, value_.windGust)
        writer.name("icon")
        this.nullableArrayListOfIntAdapter.toJson(writer, value_.icon)
        writer.name("icon1h")
        this.nullableArrayListOfIntAdapter.toJson(writer, value_.icon1h)
        writer.name("precipitationTotal")
        this.nullableArrayListOfIntAdapter.toJson(writer, value_.precipitationTotal)
        writer.name("humidity")
        this.nullableArrayListOfIntAdapter.toJson(writer, value_.humidity)
        writer.name("dewPoint2m")
        this.nullableArrayListOfIntAdapter.toJson(writer, value_.dewPoint2m)
        writer.name("surfacePressure")
        this.nullableArrayListOfIntAdapter.toJson(writer, value_.surfacePressure)
        writer.name("sunshine")
        this.nullableArrayListOfIntAdapter.toJson(writer, value_.sunshine)
        writer.name("cloudCoverTotal")
        this.nullableArrayListOfIntAdapter.toJson(writer, value_.cloudCoverTotal)
        writer.name("precipitationProbablity")
        this.nullableArrayListOfIntAdapter.toJson(writer, value_.precipitationProbablity)
        writer.name("isDay")
        this.nullableArrayListOfBooleanAdapter.toJson(writer, value_.isDay)
        writer.endObject()
    }
}
