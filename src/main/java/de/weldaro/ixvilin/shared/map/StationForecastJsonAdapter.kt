/*
 * Converts StationForecast to and from a JSON object whose seven keys match the property names,
 * each holding an array of integers. fromJson walks the object once, matches each key against the
 * options table and decodes its value with one shared list adapter. toJson writes the keys in a
 * fixed order. A null value or a missing key fails, and unknown keys are skipped.
 */
package de.weldaro.ixvilin.shared.map

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.`internal`.Util

class StationForecastJsonAdapter(
  moshi: Moshi
) : JsonAdapter<StationForecast>() {
  /**
   * The key order here fixes the index that selectName returns, so branches 0 to 6 in fromJson
   * must keep the same order; for example "icon" is index 4.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("windDirection", "windGust",
      "windSpeed", "temperature", "icon", "precipitationTotal", "precipitationProbability")

  /**
   * One adapter serves all seven properties because they share the type ArrayList<Int>, with the
   * boxed Integer class as the element type.
   */
  private val arrayListOfIntAdapter: JsonAdapter<ArrayList<Int>> =
      moshi.adapter(Types.newParameterizedType(ArrayList::class.java, Int::class.javaObjectType),
      emptySet(), "windDirection")

  /**
   * Each local starts as null, so a null after the loop means its key never appeared; a duplicate
   * key overwrites the earlier value.
   */
  override fun fromJson(reader: JsonReader): StationForecast {
    var windDirection: ArrayList<Int>? = null
    var windGust: ArrayList<Int>? = null
    var windSpeed: ArrayList<Int>? = null
    var temperature: ArrayList<Int>? = null
    var icon: ArrayList<Int>? = null
    var precipitationTotal: ArrayList<Int>? = null
    var precipitationProbability: ArrayList<Int>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // An explicit JSON null for any known key throws at once instead of being stored.
      when (reader.selectName(options)) {
        0 -> windDirection = arrayListOfIntAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("windDirection", "windDirection", reader)
        1 -> windGust = arrayListOfIntAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("windGust", "windGust", reader)
        2 -> windSpeed = arrayListOfIntAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("windSpeed", "windSpeed", reader)
        3 -> temperature = arrayListOfIntAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("temperature", "temperature", reader)
        4 -> icon = arrayListOfIntAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("icon", "icon", reader)
        5 -> precipitationTotal = arrayListOfIntAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("precipitationTotal", "precipitationTotal", reader)
        6 -> precipitationProbability = arrayListOfIntAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("precipitationProbability", "precipitationProbability", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Skipping the whole value, including any nested array or object, leaves the reader at
          // the next key.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A key absent from the input throws here, after the whole object has been read, and the first
    // missing one in argument order is reported.
    return StationForecast(
        windDirection = windDirection ?: throw Util.missingProperty("windDirection", "windDirection", reader),
        windGust = windGust ?: throw Util.missingProperty("windGust", "windGust", reader),
        windSpeed = windSpeed ?: throw Util.missingProperty("windSpeed", "windSpeed", reader),
        temperature = temperature ?: throw Util.missingProperty("temperature", "temperature", reader),
        icon = icon ?: throw Util.missingProperty("icon", "icon", reader),
        precipitationTotal = precipitationTotal ?:
            throw Util.missingProperty("precipitationTotal", "precipitationTotal", reader),
        precipitationProbability = precipitationProbability ?:
            throw Util.missingProperty("precipitationProbability", "precipitationProbability", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: StationForecast?) {
    // A null value is refused, and callers writing nullable forecasts need the nullSafe wrapper
    // that the message names.
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("windDirection")
    arrayListOfIntAdapter.toJson(writer, value.windDirection)
    writer.name("windGust")
    arrayListOfIntAdapter.toJson(writer, value.windGust)
    writer.name("windSpeed")
    arrayListOfIntAdapter.toJson(writer, value.windSpeed)
    writer.name("temperature")
    arrayListOfIntAdapter.toJson(writer, value.temperature)
    writer.name("icon")
    arrayListOfIntAdapter.toJson(writer, value.icon)
    writer.name("precipitationTotal")
    arrayListOfIntAdapter.toJson(writer, value.precipitationTotal)
    writer.name("precipitationProbability")
    arrayListOfIntAdapter.toJson(writer, value.precipitationProbability)
    writer.endObject()
  }

  /**
   * Capacity 37 is the exact length of the built string: 21 + 15 + 1.
   */
  override fun toString(): String = buildString(37) {
    append("GeneratedJsonAdapter(").append("StationForecast").append(')') }
}
