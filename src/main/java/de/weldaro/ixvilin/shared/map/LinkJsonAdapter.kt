/*
 * Converts Link objects to and from a JSON object with the string fields url and text, using Moshi
 * and a single String adapter for both fields.
 */
package de.weldaro.ixvilin.shared.map

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

import com.squareup.moshi.internal.Util as JsonErrors

class LinkJsonAdapter(moshi: Moshi) : JsonAdapter<Link>() {
    /**
     * selectName returns the index in this list: 0 for url, 1 for text, and -1 for any other key.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("url", "text")
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "url")

    override fun fromJson(reader: JsonReader): Link? {
        var url: String? = null
        var text: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    url = stringAdapter.fromJson(reader)
                    // An explicit null throws at once; a key that never appears is reported only
                    // after endObject, through missingProperty.
                    if (url == null) {
                        throw JsonErrors.unexpectedNull("url", "url", reader)
                    }
                }
                1 -> {
                    text = stringAdapter.fromJson(reader)
                    if (text == null) {
                        throw JsonErrors.unexpectedNull("text", "text", reader)
                    }
                }
                -1 -> {
                    // Unknown keys are dropped, so {"url":"a","x":1,"text":"b"} gives Link(url=a,
                    // text=b); if a key repeats, its last value is kept.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return Link(
            url = url ?: throw JsonErrors.missingProperty("url", "url", reader),
            text = text ?: throw JsonErrors.missingProperty("text", "text", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: Link?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("url")
        // Fields are always written in the order url, then text.
        stringAdapter.toJson(writer, value_.url)
        writer.name("text")
        stringAdapter.toJson(writer, value_.text)
        writer.endObject()
    }

    override fun toString(): String {
        // 26 is the exact length of GeneratedJsonAdapter(Link): 21 + 4 + 1 characters.
        return buildString(26) {
            append("GeneratedJsonAdapter(").append("Link").append(')')
        }
    }
}
