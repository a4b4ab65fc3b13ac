/*
 * Converts PrognoseGraphSelectedValues to and from a JSON object whose keys match its eight
 * property names. fromJson reads fields in any order into nullable locals and skips unknown keys.
 * It rejects an explicit null at once and, after the object closes, rejects any absent field
 * before building the instance. toJson always writes all eight keys in declaration order. Both
 * directions reuse one Long adapter for time and one Int adapter for the seven other fields, both
 * looked up from the Moshi instance when the adapter is constructed.
 */
package de.weldaro.ixvilin.shared.prognosegraph

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class PrognoseGraphSelectedValuesJsonAdapter(
    moshi: Moshi
) : JsonAdapter<PrognoseGraphSelectedValues>() {
    /**
     * Name table for selectName: a key's index here is its branch number in fromJson, so
     * reordering these strings without renumbering the branches would put values into the wrong
     * fields.
     */
    private val options: JsonReader.Options

    private val longAdapter: JsonAdapter<Long>

    /**
     * One adapter serves all seven Int properties, since they share type and annotations.
     */
    private val intAdapter: JsonAdapter<Int>

    init {
        this.options = JsonReader.Options.of("time",
            "temperature",
            "precipitation",
            "windSpeed",
            "windDirection",
            "windGust",
            "sunshine",
            "cloud")
        // No qualifier annotations apply, so each lookup uses an empty set; Moshi uses the
        // property name passed last to describe the field in error messages.
        var annotations: Set<Annotation> = emptySet()
        this.longAdapter = moshi.adapter(Long::class.java, annotations, "time")
        annotations = emptySet()
        this.intAdapter = moshi.adapter(Int::class.java, annotations, "temperature")
    }

    /**
     * The capacity 49 is the exact length of the result
     * GeneratedJsonAdapter(PrognoseGraphSelectedValues): 21 characters of prefix, 27 of type name
     * and the closing parenthesis.
     */
    override fun toString(): String {
        return StringBuilder(49).append("GeneratedJsonAdapter(").append("PrognoseGraphSelectedValues").append(')')
            .toString()
    }

    /**
     * Each local stays null until its key is read, which is how an absent field is told apart from
     * a present one. If a key appears twice, the later value overwrites the earlier one, so
     * {"cloud":10,"cloud":20} ends with cloud 20.
     */
    override fun fromJson(reader: JsonReader): PrognoseGraphSelectedValues {
        var time: Long? = null
        var temperature: Int? = null
        var precipitation: Int? = null
        var windSpeed: Int? = null
        var windDirection: Int? = null
        var windGust: Int? = null
        var sunshine: Int? = null
        var cloud: Int? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns the key's index in options, or -1 for a key not in the table. On
            // -1 it leaves the name unconsumed, which is why skipName must come before skipValue.
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name: skip it together with its value
                    reader.skipName()
                    reader.skipValue()
                }
                // An explicit JSON null throws JsonDataException from Util.unexpectedNull right
                // away, before the rest of the object is read; the same rule holds in every branch
                // below.
                0 -> {
                    time = longAdapter.fromJson(reader)
                    if (time == null) {
                        throw Util.unexpectedNull("time",
                            "time",
                            reader)
                    }
                }
                1 -> {
                    temperature = intAdapter.fromJson(reader)
                    if (temperature == null) {
                        throw Util.unexpectedNull("temperature",
                            "temperature",
                            reader)
                    }
                }
                2 -> {
                    precipitation = intAdapter.fromJson(reader)
                    if (precipitation == null) {
                        throw Util.unexpectedNull("precipitation",
                            "precipitation",
                            reader)
                    }
                }
                3 -> {
                    windSpeed = intAdapter.fromJson(reader)
                    if (windSpeed == null) {
                        throw Util.unexpectedNull("windSpeed",
                            "windSpeed",
                            reader)
                    }
                }
                4 -> {
                    windDirection = intAdapter.fromJson(reader)
                    if (windDirection == null) {
                        throw Util.unexpectedNull("windDirection",
                            "windDirection",
                            reader)
                    }
                }
                5 -> {
                    windGust = intAdapter.fromJson(reader)
                    if (windGust == null) {
                        throw Util.unexpectedNull("windGust",
                            "windGust",
                            reader)
                    }
                }
                6 -> {
                    sunshine = intAdapter.fromJson(reader)
                    if (sunshine == null) {
                        throw Util.unexpectedNull("sunshine",
                            "sunshine",
                            reader)
                    }
                }
                7 -> {
                    cloud = intAdapter.fromJson(reader)
                    if (cloud == null) {
                        throw Util.unexpectedNull("cloud",
                            "cloud",
                            reader)
                    }
                }
                else -> Unit
            }
        }
        reader.endObject()
        // Missing fields are checked in declaration order and the first one fails: an object
        // lacking both windSpeed and cloud throws missingProperty for windSpeed. Each check binds
        // a non-null val, so the constructor receives plain values.
        if (time == null) {
            throw Util.missingProperty("time",
                "time",
                reader)
        } else {
            val timeValue: Long = time
            if (temperature == null) {
                throw Util.missingProperty("temperature",
                    "temperature",
                    reader)
            } else {
                val temperatureValue: Int = temperature
                if (precipitation == null) {
                    throw Util.missingProperty("precipitation",
                        "precipitation",
                        reader)
                } else {
                    val precipitationValue: Int = precipitation
                    if (windSpeed == null) {
                        throw Util.missingProperty("windSpeed",
                            "windSpeed",
                            reader)
                    } else {
                        val windSpeedValue: Int = windSpeed
                        if (windDirection == null) {
                            throw Util.missingProperty("windDirection",
                                "windDirection",
                                reader)
                        } else {
                            val windDirectionValue: Int = windDirection
                            if (windGust == null) {
                                throw Util.missingProperty("windGust",
                                    "windGust",
                                    reader)
                            } else {
                                val windGustValue: Int = windGust
                                if (sunshine == null) {
                                    throw Util.missingProperty("sunshine",
                                        "sunshine",
                                        reader)
                                } else {
                                    val sunshineValue: Int = sunshine
                                    if (cloud == null) {
                                        throw Util.missingProperty("cloud",
                                            "cloud",
                                            reader)
                                    } else {
                                        val cloudValue: Int = cloud
                                        // Arguments follow the constructor's parameter order,
                                        // which is also the order of the checks above.
                                        return PrognoseGraphSelectedValues(timeValue,
                                            temperatureValue,
                                            precipitationValue,
                                            windSpeedValue,
                                            windDirectionValue,
                                            windGustValue,
                                            sunshineValue,
                                            cloudValue)
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * A null value throws NullPointerException instead of writing JSON null; wrapping the adapter
     * with nullSafe() is what allows null to be written.
     */
    override fun toJson(writer: JsonWriter, value_: PrognoseGraphSelectedValues?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Keys are written in fixed order, so a value with time 1000 and all other fields 0
        // becomes {"time":1000,"temperature":0, and so on through "cloud":0}. fromJson accepts
        // this output and any reordering of it.
        writer.beginObject()
        writer.name("time")
        longAdapter.toJson(writer, value_.time)
        writer.name("temperature")
        intAdapter.toJson(writer, value_.temperature)
        writer.name("precipitation")
        intAdapter.toJson(writer, value_.precipitation)
        writer.name("windSpeed")
        intAdapter.toJson(writer, value_.windSpeed)
        writer.name("windDirection")
        intAdapter.toJson(writer, value_.windDirection)
        writer.name("windGust")
        intAdapter.toJson(writer, value_.windGust)
        writer.name("sunshine")
        intAdapter.toJson(writer, value_.sunshine)
        writer.name("cloud")
        intAdapter.toJson(writer, value_.cloud)
        writer.endObject()
    }
}
