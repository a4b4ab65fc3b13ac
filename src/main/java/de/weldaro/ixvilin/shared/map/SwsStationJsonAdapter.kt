/*
 * Converts SwsStation objects to and from JSON objects with the keys id, name, lat, lon and
 * inactive. fromJson collects each key into a nullable local and builds the station once the
 * object closes, so every key is required and none may be JSON null. toJson writes all five keys
 * in a fixed order. The child adapters are fetched from the Moshi instance once at construction
 * and reused for every call.
 */
package de.weldaro.ixvilin.shared.map

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull

class SwsStationJsonAdapter(
moshi: Moshi,
) : JsonAdapter<SwsStation>() {
/**
 * Key order here fixes the indexes selectName returns in fromJson, so 0 is id and 4 is inactive;
 * reordering it means renumbering the when branches.
 */
private val options: JsonReader.Options = JsonReader.Options.of("id", "name", "lat", "lon",
      "inactive")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(
      String::class.java, emptySet(), "id")

  /**
   * One Float adapter serves both lat and lon.
   */
  private val floatAdapter: JsonAdapter<Float> =
      moshi.adapter(Float::class.javaPrimitiveType, emptySet(), "lat")

  private val booleanAdapter: JsonAdapter<Boolean> =
      moshi.adapter(Boolean::class.javaPrimitiveType, emptySet(), "inactive")

  /**
   * Capacity 32 matches the text exactly: 21 characters of prefix, 10 for the type name and 1 for
   * the closing parenthesis.
   */
  override fun toString(): String = buildString(32) {
      append("GeneratedJsonAdapter(").append("SwsStation").append(')') }

  override fun fromJson(reader: JsonReader): SwsStation? {
    var id: String? = null
    var name: String? = null
    var lat: Float? = null
    var lon: Float? = null
    var inactive: Boolean? = null

    reader.beginObject()
    while (reader.hasNext()) {
      // Keys may arrive in any order, and a repeated key overwrites the earlier value; -1 marks a
      // key not in options.
      when (reader.selectName(options)) {
        0 -> id = stringAdapter.fromJson(reader) ?: throw unexpectedNull("id", "id",
            reader)
        1 -> name = stringAdapter.fromJson(reader) ?: throw unexpectedNull("name", "name",
            reader)
        2 -> lat = floatAdapter.fromJson(reader) ?: throw unexpectedNull("lat", "lat", reader)
        3 -> lon = floatAdapter.fromJson(reader) ?: throw unexpectedNull("lon", "lon", reader)
        4 -> inactive = booleanAdapter.fromJson(reader) ?: throw unexpectedNull("inactive",
            "inactive", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Missing keys are only detected here, after the whole object has been read, so the error
    // names the first absent key in constructor order.
    return SwsStation(
        id = id ?: throw missingProperty("id", "id", reader),
        name = name ?: throw missingProperty("name", "name", reader),
        lat = lat ?: throw missingProperty("lat", "lat", reader),
        lon = lon ?: throw missingProperty("lon", "lon", reader),
        inactive = inactive ?: throw missingProperty("inactive", "inactive", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: SwsStation?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    stringAdapter.toJson(writer, value_.id)
    writer.name("name")
    stringAdapter.toJson(writer, value_.name)
    writer.name("lat")
    floatAdapter.toJson(writer, value_.lat)
    writer.name("lon")
    floatAdapter.toJson(writer, value_.lon)
    writer.name("inactive")
    booleanAdapter.toJson(writer, value_.inactive)
    writer.endObject()
  }
}
