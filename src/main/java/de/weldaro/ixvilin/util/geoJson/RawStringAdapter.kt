/*
 * Lets Moshi carry any JSON value as RawJson text. Reading copies the next value's bytes unchanged
 * through nextSource, and writing streams them back through JsonWriter.value(BufferedSource).
 */
package de.weldaro.ixvilin.util.geoJson

import com.squareup.moshi.FromJson
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.ToJson
import java.io.IOException
import java.nio.charset.Charset
import json.RawJson
import okio.buffer
import okio.source

class RawStringAdapter {
    @FromJson
    @Throws(IOException::class)
    fun fromJson(reader: JsonReader): RawJson {
        val string = reader.nextSource()
                .readString(Charset.defaultCharset())

        return RawJson(string)
    }

    @ToJson
    fun toJson(writer: JsonWriter, value: RawJson?) {
        // A null RawJson is written as JSON null.
        if (value == null || writer.value(value.value.byteInputStream().source().buffer()) == null) {
            writer.jsonValue(null)
        }
    }
}
