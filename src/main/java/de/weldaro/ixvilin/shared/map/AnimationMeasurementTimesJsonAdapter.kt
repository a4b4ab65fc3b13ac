/*
 * Converts AnimationMeasurementTimes to and from a JSON object whose keys are its eight property
 * names. Reading matches each key against a prebuilt options table, parses the value with one
 * shared long adapter and keeps it in a nullable local until the object ends. Writing emits all
 * eight keys in a fixed order. A property that is null or absent from the object makes reading
 * throw, while unknown keys are skipped.
 */
package de.weldaro.ixvilin.shared.map

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull

class AnimationMeasurementTimesJsonAdapter(
  moshi: Moshi
) : JsonAdapter<AnimationMeasurementTimes>() {
  /**
   * Each name's position here is the index selectName returns, so this order must match branches 0
   * to 7 in fromJson; reordering names without changing those branches would store values into the
   * wrong property.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("lastPrecipitationMeasurement",
      "firstPrecipitationForecast", "lastCloudMeasurement", "firstCloudForecast",
      "lastBlitzMeasurement", "firstBlitzForecast", "lastOrteMeasurement", "firstOrteForecast")

  /**
   * One adapter for primitive long, fetched once at construction, parses and writes all eight
   * properties.
   */
  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType,
      emptySet(), "lastPrecipitationMeasurement")

  /**
   * The text "GeneratedJsonAdapter(" (21 chars) plus the class name (25) plus ")" (1) is 47
   * characters, so the builder is presized exactly.
   */
  override fun toString(): String = buildString(47) {
      append("GeneratedJsonAdapter(").append("AnimationMeasurementTimes").append(')') }

  /**
   * Each local stays null until its key is read, so after the loop null means the key never
   * appeared; a key that appears twice keeps its last value because each branch simply overwrites.
   */
  override fun fromJson(reader: JsonReader): AnimationMeasurementTimes {
    reader.beginObject()
    var lastPrecipitationMeasurement: Long? = null
    var firstPrecipitationForecast: Long? = null
    var lastCloudMeasurement: Long? = null
    var firstCloudForecast: Long? = null
    var lastBlitzMeasurement: Long? = null
    var firstBlitzForecast: Long? = null
    var lastOrteMeasurement: Long? = null
    var firstOrteForecast: Long? = null
    while (reader.hasNext()) {
      // selectName gives the matched name's index in options or -1 if none matches; a JSON null
      // for a known key throws unexpectedNull rather than leaving the local null.
      when (reader.selectName(options)) {
        0 -> lastPrecipitationMeasurement = longAdapter.fromJson(reader) ?:
            throw unexpectedNull("lastPrecipitationMeasurement", "lastPrecipitationMeasurement",
                reader)

        1 -> firstPrecipitationForecast = longAdapter.fromJson(reader) ?:
            throw unexpectedNull("firstPrecipitationForecast", "firstPrecipitationForecast",
                reader)

        2 -> lastCloudMeasurement = longAdapter.fromJson(reader) ?:
            throw unexpectedNull("lastCloudMeasurement", "lastCloudMeasurement", reader)

        3 -> firstCloudForecast = longAdapter.fromJson(reader) ?:
            throw unexpectedNull("firstCloudForecast", "firstCloudForecast", reader)

        4 -> lastBlitzMeasurement = longAdapter.fromJson(reader) ?:
            throw unexpectedNull("lastBlitzMeasurement", "lastBlitzMeasurement", reader)

        5 -> firstBlitzForecast = longAdapter.fromJson(reader) ?:
            throw unexpectedNull("firstBlitzForecast", "firstBlitzForecast", reader)

        6 -> lastOrteMeasurement = longAdapter.fromJson(reader) ?:
            throw unexpectedNull("lastOrteMeasurement", "lastOrteMeasurement", reader)

        7 -> firstOrteForecast = longAdapter.fromJson(reader) ?:
            throw unexpectedNull("firstOrteForecast", "firstOrteForecast", reader)

        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Any property never read is reported through missingProperty with the reader's position, so a
    // partial object fails here instead of getting default values.
    return AnimationMeasurementTimes(
        lastPrecipitationMeasurement = lastPrecipitationMeasurement ?:
            throw missingProperty("lastPrecipitationMeasurement", "lastPrecipitationMeasurement",
                reader),
        firstPrecipitationForecast = firstPrecipitationForecast ?:
            throw missingProperty("firstPrecipitationForecast", "firstPrecipitationForecast",
                reader),
        lastCloudMeasurement = lastCloudMeasurement ?:
            throw missingProperty("lastCloudMeasurement", "lastCloudMeasurement", reader),
        firstCloudForecast = firstCloudForecast ?:
            throw missingProperty("firstCloudForecast", "firstCloudForecast", reader),
        lastBlitzMeasurement = lastBlitzMeasurement ?:
            throw missingProperty("lastBlitzMeasurement", "lastBlitzMeasurement", reader),
        firstBlitzForecast = firstBlitzForecast ?:
            throw missingProperty("firstBlitzForecast", "firstBlitzForecast", reader),
        lastOrteMeasurement = lastOrteMeasurement ?:
            throw missingProperty("lastOrteMeasurement", "lastOrteMeasurement", reader),
        firstOrteForecast = firstOrteForecast ?:
            throw missingProperty("firstOrteForecast", "firstOrteForecast", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: AnimationMeasurementTimes?): Unit {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Every property is written whatever its value, so the output always holds all eight keys that
    // fromJson requires.
    writer.beginObject()
    writer.name("lastPrecipitationMeasurement")
    longAdapter.toJson(writer, value_.lastPrecipitationMeasurement)
    writer.name("firstPrecipitationForecast")
    longAdapter.toJson(writer, value_.firstPrecipitationForecast)
    writer.name("lastCloudMeasurement")
    longAdapter.toJson(writer, value_.lastCloudMeasurement)
    writer.name("firstCloudForecast")
    longAdapter.toJson(writer, value_.firstCloudForecast)
    writer.name("lastBlitzMeasurement")
    longAdapter.toJson(writer, value_.lastBlitzMeasurement)
    writer.name("firstBlitzForecast")
    longAdapter.toJson(writer, value_.firstBlitzForecast)
    writer.name("lastOrteMeasurement")
    longAdapter.toJson(writer, value_.lastOrteMeasurement)
    writer.name("firstOrteForecast")
    longAdapter.toJson(writer, value_.firstOrteForecast)
    writer.endObject()
  }
}
