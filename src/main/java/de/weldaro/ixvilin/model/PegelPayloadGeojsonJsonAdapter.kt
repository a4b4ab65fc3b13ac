/*
 * Converts PegelPayloadGeojson to and from a JSON object with Moshi. The constructor fetches one
 * delegate adapter per field type from the given Moshi instance. fromJson walks the object's names
 * once, matches each against a fixed option table and hands the value to the matching delegate. It
 * builds the data class only after the object is closed. toJson writes all six fields back in a
 * fixed order through the same delegates.
 */
package de.weldaro.ixvilin.model

import com.google.gson.JsonElement

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

import de.weldaro.ixvilin.shared.map.Link
import de.weldaro.ixvilin.shared.map.PegelEntry

import java.util.ArrayList
import java.util.HashMap

import com.squareup.moshi.internal.Util as JsonErrors

class PegelPayloadGeojsonJsonAdapter(moshi: Moshi) : JsonAdapter<PegelPayloadGeojson>() {
    /**
     * Order matters: selectName returns a name's position in this list, and fromJson's branches 0
     * to 5 rely on exactly this order, so adding or reordering names means changing those branches
     * too.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("time", "geoJson", "pegel", "texts", "titles", "urls")
  
    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(), "time")
  
    private val jsonElementAdapter: JsonAdapter<JsonElement> = moshi.adapter(JsonElement::class.java,
        emptySet(), "geoJson")
  
    private val arrayListOfPegelEntryAdapter: JsonAdapter<ArrayList<PegelEntry>> = moshi.adapter(Types.newParameterizedType(ArrayList::class.java,
        PegelEntry::class.java), emptySet(), "pegel")
  
    /**
     * Shared by texts and titles because both have the same map type; the name passed here is
     * texts even though titles uses it too.
     */
    private val hashMapOfStringStringAdapter: JsonAdapter<HashMap<String, String>> = moshi.adapter(Types.newParameterizedType(HashMap::class.java,
        String::class.java, String::class.java), emptySet(), "texts")
  
    private val hashMapOfStringLinkAdapter: JsonAdapter<HashMap<String, Link>> = moshi.adapter(Types.newParameterizedType(HashMap::class.java,
        String::class.java, Link::class.java), emptySet(), "urls")

    /**
     * Capacity 41 is the exact length of the result: 21 characters for GeneratedJsonAdapter( plus
     * 19 for PegelPayloadGeojson plus the closing parenthesis.
     */
    override fun toString(): String = buildString(41) {
        append("GeneratedJsonAdapter(").append("PegelPayloadGeojson").append(')')
    }

    override fun fromJson(reader: JsonReader): PegelPayloadGeojson {
        // Each field starts as null, so a local that is still null once the object has been read
        // means that key never appeared.
        var _time: Long? = null
        var _geoJson: JsonElement? = null
        var _pegel: ArrayList<PegelEntry>? = null
        var _texts: HashMap<String, String>? = null
        var _titles: HashMap<String, String>? = null
        var _urls: HashMap<String, Link>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // A key that appears twice overwrites the earlier value, since each branch reassigns
            // its local.
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // The value of an unknown key must be consumed too, or the next hasNext and
                    // selectName would land on that value instead of on a name.
                    reader.skipValue()
                    continue
                }
                // An explicit JSON null is rejected at once with unexpectedNull, unlike an absent
                // key, which is only reported after the loop.
                0 -> _time = longAdapter.fromJson(reader) ?: throw JsonErrors.unexpectedNull("time",
                    "time", reader)
                1 -> _geoJson = jsonElementAdapter.fromJson(reader) ?: throw JsonErrors.unexpectedNull("geoJson",
                    "geoJson", reader)
                2 -> _pegel = arrayListOfPegelEntryAdapter.fromJson(reader) ?: throw JsonErrors.unexpectedNull("pegel",
                    "pegel", reader)
                3 -> _texts = hashMapOfStringStringAdapter.fromJson(reader) ?: throw JsonErrors.unexpectedNull("texts",
                    "texts", reader)
                4 -> _titles = hashMapOfStringStringAdapter.fromJson(reader) ?: throw JsonErrors.unexpectedNull("titles",
                    "titles", reader)
                5 -> _urls = hashMapOfStringLinkAdapter.fromJson(reader) ?: throw JsonErrors.unexpectedNull("urls",
                    "urls", reader)
            }
        }
        reader.endObject()
        // Missing keys are checked in constructor order, so an empty object {} fails on time
        // first, and the exception names that field.
        return PegelPayloadGeojson(
            time = _time ?: throw JsonErrors.missingProperty("time", "time", reader),
            geoJson = _geoJson ?: throw JsonErrors.missingProperty("geoJson", "geoJson", reader),
            pegel = _pegel ?: throw JsonErrors.missingProperty("pegel", "pegel", reader),
            texts = _texts ?: throw JsonErrors.missingProperty("texts", "texts", reader),
            titles = _titles ?: throw JsonErrors.missingProperty("titles", "titles", reader),
            urls = _urls ?: throw JsonErrors.missingProperty("urls", "urls", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: PegelPayloadGeojson?) {
        // Null cannot be written as an object here; a nullSafe() wrapper writes JSON null before
        // this method is reached.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Fields are written in declaration order whatever order they were read in, so a round
        // trip can reorder keys, and unknown keys skipped while reading are dropped.
        writer.beginObject()
        writer.name("time")
        longAdapter.toJson(writer, value_.time)
        writer.name("geoJson")
        jsonElementAdapter.toJson(writer, value_.geoJson)
        writer.name("pegel")
        arrayListOfPegelEntryAdapter.toJson(writer, value_.pegel)
        writer.name("texts")
        hashMapOfStringStringAdapter.toJson(writer, value_.texts)
        writer.name("titles")
        hashMapOfStringStringAdapter.toJson(writer, value_.titles)
        writer.name("urls")
        hashMapOfStringLinkAdapter.toJson(writer, value_.urls)
        writer.endObject()
    }
}
