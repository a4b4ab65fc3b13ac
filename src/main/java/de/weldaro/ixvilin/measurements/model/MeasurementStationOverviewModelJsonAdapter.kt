/*
 * Converts MeasurementStationOverviewModel to and from JSON objects, field by field. fromJson
 * matches each name against options by index, reads the value with one of two delegate adapters,
 * and clears one bit of mask for each property it sees. When every property was seen, it calls the
 * plain constructor. Otherwise it calls, through reflection, the Kotlin constructor that takes the
 * mask and applies the declared defaults for unseen properties, and it caches that constructor in
 * constructorRef. toJson writes all thirteen names in the same order as options.
 */
package de.weldaro.ixvilin.measurements.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * Uses the Moshi instance only during construction, to obtain the Long and nullable Int delegates.
 */
class MeasurementStationOverviewModelJsonAdapter(moshi: Moshi) : JsonAdapter<MeasurementStationOverviewModel>() {

    @Volatile
    private var constructorRef: Constructor<MeasurementStationOverviewModel>? = null

    /**
     * The position of each name here is the index that selectName returns, so cases 0 to 12 in
     * fromJson and the mask bits 0x1 to 0x1000 must keep this order.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("time", "temperature", "sunshine", "precipitation", "pressure", "humidity", "dewPoint", "totalSnow", "icon", "cloudCoverTotal", "windspeedmax", "winddirectionmean", "windspeedmean")

    /**
     * Looked up for the primitive long type, matching the non-null time property.
     */
    private val longAdapter: JsonAdapter<Long> = moshi.adapter<Long>(Long::class.javaPrimitiveType,
        emptySet(), "time")

    /**
     * One adapter for the boxed Int type serves all twelve nullable Int properties, so a JSON null
     * reads as null.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter<Int?>(Int::class.javaObjectType,
        emptySet(), "temperature")

    override fun fromJson(reader: JsonReader): MeasurementStationOverviewModel {
        // Starts at 0L, but that value never reaches the object when time is absent: bit 0x1 of
        // mask stays set, and the constructor path substitutes the declared default.
        var time: Long? = 0L
        var temperature: Int? = null
        var sunshine: Int? = null
        var precipitation: Int? = null
        var pressure: Int? = null
        var humidity: Int? = null
        var dewPoint: Int? = null
        var totalSnow: Int? = null
        var icon: Int? = null
        var cloudCoverTotal: Int? = null
        var windspeedmax: Int? = null
        var winddirectionmean: Int? = null
        var windspeedmean: Int? = null
        // Bits still set mark properties that were absent from the JSON.
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            // A name seen twice is read again and overwrites the earlier value; its bit is already
            // clear, so nothing else changes.
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // An explicit null for time throws instead of being stored, while the Int
                    // cases below accept null and still count the property as present.
                    time = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("time", "time",
                        reader)
                    mask = mask and 0x1.inv()
                }
                1 -> {
                    temperature = nullableIntAdapter.fromJson(reader)
                    mask = mask and 0x2.inv()
                }
                2 -> {
                    sunshine = nullableIntAdapter.fromJson(reader)
                    mask = mask and 0x4.inv()
                }
                3 -> {
                    precipitation = nullableIntAdapter.fromJson(reader)
                    mask = mask and 0x8.inv()
                }
                4 -> {
                    pressure = nullableIntAdapter.fromJson(reader)
                    mask = mask and 0x10.inv()
                }
                5 -> {
                    humidity = nullableIntAdapter.fromJson(reader)
                    mask = mask and 0x20.inv()
                }
                6 -> {
                    dewPoint = nullableIntAdapter.fromJson(reader)
                    mask = mask and 0x40.inv()
                }
                7 -> {
                    totalSnow = nullableIntAdapter.fromJson(reader)
                    mask = mask and 0x80.inv()
                }
                8 -> {
                    icon = nullableIntAdapter.fromJson(reader)
                    mask = mask and 0x100.inv()
                }
                9 -> {
                    cloudCoverTotal = nullableIntAdapter.fromJson(reader)
                    mask = mask and 0x200.inv()
                }
                10 -> {
                    windspeedmax = nullableIntAdapter.fromJson(reader)
                    mask = mask and 0x400.inv()
                }
                11 -> {
                    winddirectionmean = nullableIntAdapter.fromJson(reader)
                    mask = mask and 0x800.inv()
                }
                12 -> {
                    windspeedmean = nullableIntAdapter.fromJson(reader)
                    mask = mask and 0x1000.inv()
                }
            }
        }
        reader.endObject()
        // All thirteen bits cleared means every property arrived. For example, JSON with only time
        // and temperature leaves mask equal to the inverse of 0x3, which differs from the inverse
        // of 0x1FFF, so the else branch runs.
        return if (mask == 0x1FFF.inv()) {
            // time!! holds here because bit 0x1 is cleared only after a non-null read.
            MeasurementStationOverviewModel(
                time = time!!,
                temperature = temperature,
                sunshine = sunshine,
                precipitation = precipitation,
                pressure = pressure,
                humidity = humidity,
                dewPoint = dewPoint,
                totalSnow = totalSnow,
                icon = icon,
                cloudCoverTotal = cloudCoverTotal,
                windspeedmax = windspeedmax,
                winddirectionmean = winddirectionmean,
                windspeedmean = windspeedmean
            )
        } else {
            // Some properties were absent: the synthetic constructor fills in their defaults.
            val componentConstructor =
                this.constructorRef
                    ?: MeasurementStationOverviewModel::class.java.getDeclaredConstructor(
                        Long::class.javaPrimitiveType, Int::class.javaObjectType, Int::class.javaObjectType,
                        Int::class.javaObjectType, Int::class.javaObjectType, Int::class.javaObjectType,
                        Int::class.javaObjectType, Int::class.javaObjectType, Int::class.javaObjectType,
                        Int::class.javaObjectType, Int::class.javaObjectType, Int::class.javaObjectType,
                        Int::class.javaObjectType, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
                        .also { this.constructorRef = it }
            // Arguments follow the declared property order, then mask, whose set bits tell the
            // constructor which arguments to replace with defaults, then null for the
            // DefaultConstructorMarker slot.
            componentConstructor.newInstance(
                time, temperature, sunshine, precipitation, pressure,
                humidity, dewPoint, totalSnow, icon,
                cloudCoverTotal, windspeedmax, winddirectionmean,
                windspeedmean, mask, null)
        }
    }

    /**
     * A null model is rejected; callers that write nullable values must wrap this adapter with
     * nullSafe().
     */
    override fun toJson(writer: JsonWriter, value_: MeasurementStationOverviewModel?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        // Writes every property, nulls included, in declaration order; whether a null value
        // appears in the output follows the writer's null settings.
        writer.beginObject()
        writer.name("time")
        longAdapter.toJson(writer, value_.time)

        writer.name("temperature")
        nullableIntAdapter.toJson(writer, value_.temperature)

        writer.name("sunshine")
        nullableIntAdapter.toJson(writer, value_.sunshine)

        writer.name("precipitation")
        nullableIntAdapter.toJson(writer, value_.precipitation)

        writer.name("pressure")
        nullableIntAdapter.toJson(writer, value_.pressure)

        writer.name("humidity")
        nullableIntAdapter.toJson(writer, value_.humidity)

        writer.name("dewPoint")
        nullableIntAdapter.toJson(writer, value_.dewPoint)

        writer.name("totalSnow")
        nullableIntAdapter.toJson(writer, value_.totalSnow)

        writer.name("icon")
        nullableIntAdapter.toJson(writer, value_.icon)

        writer.name("cloudCoverTotal")
        nullableIntAdapter.toJson(writer, value_.cloudCoverTotal)

        writer.name("windspeedmax")
        nullableIntAdapter.toJson(writer, value_.windspeedmax)

        writer.name("winddirectionmean")
        nullableIntAdapter.toJson(writer, value_.winddirectionmean)

        writer.name("windspeedmean")
        nullableIntAdapter.toJson(writer, value_.windspeedmean)

        writer.endObject()
    }

    /**
     * Labels the adapter when it is printed.
     */
    override fun toString(): String = "GeneratedJsonAdapter(MeasurementStationOverviewModel)"
}
