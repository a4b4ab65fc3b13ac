/*
 * Maps a Coordinate to and from a JSON object with numeric "lat" and "lon" keys. fromJson accepts
 * the keys in any order, ignores other keys and then requires both. toJson always writes lat
 * before lon.
 */
package de.weldaro.ixvilin.shared.map

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util as JsonErrors

public class CoordinateJsonAdapter(
  moshi: Moshi
) : JsonAdapter<Coordinate>() {
  private val options: JsonReader.Options = JsonReader.Options.of("lat", "lon")

  /**
   * One Double adapter serves both fields. "lat" is only the field name handed to Moshi.
   */
  private val doubleAdapter: JsonAdapter<Double> = moshi.adapter(Double::class.java, emptySet(),
      "lat")

  /**
   * Capacity 32 equals the length of the built string: 21 for the prefix, 10 for the type name and
   * 1 for the parenthesis.
   */
  public override fun toString(): String = buildString(32) {
      append("GeneratedJsonAdapter(").append("Coordinate").append(')')
    }

  public override fun fromJson(reader: JsonReader): Coordinate {
    var lat: Double? = null
    var lon: Double? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> lat = doubleAdapter.fromJson(reader) ?: throw JsonErrors.unexpectedNull("lat", "lat", reader)
        1 -> lon = doubleAdapter.fromJson(reader) ?: throw JsonErrors.unexpectedNull("lon", "lon", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Missing keys are checked lat first, so an object lacking both keys reports lat.
    return Coordinate(
        lat = lat ?: throw JsonErrors.missingProperty("lat", "lat", reader),
        lon = lon ?: throw JsonErrors.missingProperty("lon", "lon", reader)
    )
  }

  public override fun toJson(writer: JsonWriter, value_: Coordinate?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("lat")
    doubleAdapter.toJson(writer, value_.lat)
    writer.name("lon")
    doubleAdapter.toJson(writer, value_.lon)
    writer.endObject()
  }
}
