/*
 * Converts PegelEntry values to and from JSON objects through Moshi, handing each field's value to
 * an adapter that Moshi resolves once, at construction. fromJson accepts fields in any order and
 * stores each one in a nullable local, matching names against options by index. After the object
 * closes it builds the entry, throwing if a required field never appeared. toJson writes all nine
 * fields in a fixed order. The nullable titleId, textId and time values are passed through to the
 * writer unchanged.
 */
package de.weldaro.ixvilin.shared.map

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class PegelEntryJsonAdapter(moshi: Moshi) : JsonAdapter<PegelEntry>() {
  /**
   * Each position here is the index that selectName returns, so reordering a name must be mirrored
   * in the when branches of fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("name", "pegelId", "stufe",
      "titleId", "textId", "urlsIds", "lat", "lon", "time")

  /**
   * Shared by name and pegelId.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "name")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
      "stufe")

  /**
   * The boxed Int type lets a JSON null decode to null instead of failing; both titleId and textId
   * use it.
   */
  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "titleId")

  private val arrayListOfIntAdapter: JsonAdapter<ArrayList<Int>> =
      moshi.adapter(Types.newParameterizedType(ArrayList::class.java, Int::class.javaObjectType),
      emptySet(), "urlsIds")

  /**
   * Shared by lat and lon.
   */
  private val floatAdapter: JsonAdapter<Float> = moshi.adapter(Float::class.java,
      emptySet(), "lat")

  private val nullableLongAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType,
      emptySet(), "time")

  override fun toString(): String = buildString(32) {
      append("GeneratedJsonAdapter(").append("PegelEntry").append(')') }

  override fun fromJson(reader: JsonReader): PegelEntry {
    reader.beginObject()
    var name: String? = null
    var pegelId: String? = null
    var stufe: Int? = null
    var titleId: Int? = null
    var textId: Int? = null
    var urlsIds: ArrayList<Int>? = null
    var lat: Float? = null
    var lon: Float? = null
    var time: Long? = null
    // If a field is repeated in the input, the later value overwrites the earlier one, because
    // each branch only reassigns its local.
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // An explicit JSON null for a required field fails here with unexpectedNull, which is a
          // different error from the missingProperty raised later when the field is absent.
          name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name", reader)
        }
        1 -> {
          pegelId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("pegelId", "pegelId", reader)
        }
        2 -> {
          stufe = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("stufe", "stufe", reader)
        }
        3 -> {
          // There is no null check, so titleId, textId and time accept an explicit null and also
          // stay null when absent.
          titleId = nullableIntAdapter.fromJson(reader)
        }
        4 -> {
          textId = nullableIntAdapter.fromJson(reader)
        }
        5 -> {
          urlsIds = arrayListOfIntAdapter.fromJson(reader) ?: throw Util.unexpectedNull("urlsIds", "urlsIds",
              reader)
        }
        6 -> {
          lat = floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull("lat", "lat", reader)
        }
        7 -> {
          lon = floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull("lon", "lon", reader)
        }
        8 -> {
          time = nullableLongAdapter.fromJson(reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // For example, {"name":"A","pegelId":"1","stufe":2,"urlsIds":[],"lat":1.5} lacks lon, so this
    // throws missingProperty for lon only after the whole object has been read.
    return PegelEntry(
        name = name ?: throw Util.missingProperty("name", "name", reader),
        pegelId = pegelId ?: throw Util.missingProperty("pegelId", "pegelId", reader),
        stufe = stufe ?: throw Util.missingProperty("stufe", "stufe", reader),
        titleId = titleId,
        textId = textId,
        urlsIds = urlsIds ?: throw Util.missingProperty("urlsIds", "urlsIds", reader),
        lat = lat ?: throw Util.missingProperty("lat", "lat", reader),
        lon = lon ?: throw Util.missingProperty("lon", "lon", reader),
        time = time
    )
  }

  override fun toJson(writer: JsonWriter, value: PegelEntry?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("name")
    stringAdapter.toJson(writer, value.name)
    writer.name("pegelId")
    stringAdapter.toJson(writer, value.pegelId)
    writer.name("stufe")
    intAdapter.toJson(writer, value.stufe)
    writer.name("titleId")
    nullableIntAdapter.toJson(writer, value.titleId)
    writer.name("textId")
    nullableIntAdapter.toJson(writer, value.textId)
    writer.name("urlsIds")
    arrayListOfIntAdapter.toJson(writer, value.urlsIds)
    writer.name("lat")
    floatAdapter.toJson(writer, value.lat)
    writer.name("lon")
    floatAdapter.toJson(writer, value.lon)
    writer.name("time")
    nullableLongAdapter.toJson(writer, value.time)
    writer.endObject()
  }
}
