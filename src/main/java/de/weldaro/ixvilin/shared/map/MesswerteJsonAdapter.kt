/*
 * Converts Messwerte to and from a JSON object with the keys data and time. The map is handled by
 * an adapter obtained from the Moshi instance, and the number by Moshi's primitive long adapter.
 * Reading accepts the keys in any order and skips unknown ones, but throws if either key is
 * missing or null. Writing emits data first, then time.
 */
package de.weldaro.ixvilin.shared.map

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util as JsonErrors
import java.util.HashMap

class MesswerteJsonAdapter(
    moshi: Moshi
) : JsonAdapter<Messwerte>() {
    private val options: JsonReader.Options = JsonReader.Options.of("data", "time")

    private val hashMapOfStringStationMesswerteAdapter: JsonAdapter<HashMap<String,
            StationMesswerte>> = moshi.adapter(Types.newParameterizedType(HashMap::class.java,
            String::class.java, StationMesswerte::class.java), emptySet(), "data")

    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType,
            emptySet(), "time")

    override fun toString(): String = "GeneratedJsonAdapter(Messwerte)"

    override fun fromJson(reader: JsonReader): Messwerte {
        var data_: HashMap<String, StationMesswerte>? = null
        var time: Long? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns the key's index in options, or -1 for any other name. A repeated
            // key overwrites the earlier value, so {"time":1,"time":2} yields time 2.
            when (reader.selectName(options)) {
                0 -> data_ = hashMapOfStringStationMesswerteAdapter.fromJson(reader) ?:
                        throw JsonErrors.unexpectedNull("data_", "data", reader)
                1 -> time = longAdapter.fromJson(reader) ?: throw JsonErrors.unexpectedNull("time",
                        "time",
                        reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        // The missing-key checks run only after endObject, so {"data":{}} is read in full before
        // failing with missingProperty for time.
        reader.endObject()
        return Messwerte(
                data = data_ ?: throw JsonErrors.missingProperty("data_", "data", reader),
                time = time ?: throw JsonErrors.missingProperty("time", "time", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: Messwerte?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("data")
        hashMapOfStringStationMesswerteAdapter.toJson(writer, value_.data)
        writer.name("time")
        longAdapter.toJson(writer, value_.time)
        writer.endObject()
    }
}
