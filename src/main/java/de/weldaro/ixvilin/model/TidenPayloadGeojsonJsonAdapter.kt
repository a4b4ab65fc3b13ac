/*
 * Converts TidenPayloadGeojson to and from a JSON object with keys time, geoJson and pegel, each
 * routed to an adapter obtained from Moshi at construction. fromJson matches keys by their
 * position in options, skips unknown keys, and requires all three values to be present and
 * non-null; toJson writes them back in the same order and rejects a null object.
 */
package de.weldaro.ixvilin.model

import com.google.gson.JsonElement
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonReader.Options
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class TidenPayloadGeojsonJsonAdapter(moshi: Moshi) : JsonAdapter<TidenPayloadGeojson>() {
  private val options: Options = Options.of("time", "geoJson", "pegel")

  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType,
      emptySet(), "time")

  /**
   * The Gson JsonElement type is resolved through Moshi here at construction, so the Moshi
   * instance passed in must be able to supply an adapter for it.
   */
  private val jsonElementAdapter: JsonAdapter<JsonElement> = moshi.adapter(JsonElement::class.java,
      emptySet(), "geoJson")

  private val arrayListOfStringAdapter: JsonAdapter<ArrayList<String>> =
      moshi.adapter(Types.newParameterizedType(ArrayList::class.java, String::class.java),
      emptySet(), "pegel")

  /**
   * Capacity 41: 21 characters of prefix, 19 for the class name, 1 for the closing parenthesis.
   */
  override fun toString(): String = buildString(41) {
      append("GeneratedJsonAdapter(").append("TidenPayloadGeojson").append(')')
  }

  override fun fromJson(reader: JsonReader): TidenPayloadGeojson {
    // Nullable locals tell a key never seen, still null after the loop, from one that was read; no
    // property has a default, so all three are required.
    var time: Long? = null
    var geoJson: JsonElement? = null
    var pegel: ArrayList<String>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> time = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("time", "time",
            reader)
        1 -> geoJson = jsonElementAdapter.fromJson(reader) ?: throw Util.unexpectedNull("geoJson",
            "geoJson", reader)
        2 -> pegel = arrayListOfStringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("pegel",
            "pegel", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return TidenPayloadGeojson(
        time = time ?: throw Util.missingProperty("time", "time", reader),
        geoJson = geoJson ?: throw Util.missingProperty("geoJson", "geoJson", reader),
        pegel = pegel ?: throw Util.missingProperty("pegel", "pegel", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: TidenPayloadGeojson?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("time")
    longAdapter.toJson(writer, value_.time)
    writer.name("geoJson")
    jsonElementAdapter.toJson(writer, value_.geoJson)
    writer.name("pegel")
    arrayListOfStringAdapter.toJson(writer, value_.pegel)
    writer.endObject()
  }
}
