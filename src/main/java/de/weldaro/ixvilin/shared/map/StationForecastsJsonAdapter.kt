/*
 * Reads and writes StationForecasts as a JSON object with the keys data and start. The map goes to
 * an adapter for HashMap<String, StationForecast> and the number to a long adapter, both obtained
 * from moshi. Both keys are required and non-null, and unknown keys are skipped.
 */
package de.weldaro.ixvilin.shared.map

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.`internal`.Util

class StationForecastsJsonAdapter(
  moshi: Moshi
) : JsonAdapter<StationForecasts>() {
  private val options: JsonReader.Options = JsonReader.Options.of("data", "start")

  /**
   * The map adapter is looked up from moshi, so the StationForecast values inside the map go
   * through whatever adapter moshi supplies for that class.
   */
  private val hashMapOfStringStationForecastAdapter: JsonAdapter<HashMap<String, StationForecast>?>
      = moshi.adapter(Types.newParameterizedType(HashMap::class.java, String::class.java,
      StationForecast::class.java), emptySet(), "data")

  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType,
      emptySet(), "start")

  override fun fromJson(reader: JsonReader): StationForecasts {
    var data: HashMap<String, StationForecast>? = null
    var start: Long? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> data = hashMapOfStringStationForecastAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("data_", "data", reader)
        1 -> start = longAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("start", "start", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Neither field has a default, so a missing data or start fails here; start is checked only if
    // data is present.
    return StationForecasts(
        data = data ?: throw Util.missingProperty("data_", "data", reader),
        start = start ?: throw Util.missingProperty("start", "start", reader)
    )
  }

  /**
   * data is written before start, and the reader accepts either order because it matches keys by
   * name.
   */
  override fun toJson(writer: JsonWriter, value: StationForecasts?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("data")
    hashMapOfStringStationForecastAdapter.toJson(writer, value.data)
    writer.name("start")
    longAdapter.toJson(writer, value.start)
    writer.endObject()
  }

  /**
   * 38 is the exact length of the result: 21 + 16 + 1.
   */
  override fun toString(): String = buildString(38) {
    append("GeneratedJsonAdapter(").append("StationForecasts").append(')') }
}
