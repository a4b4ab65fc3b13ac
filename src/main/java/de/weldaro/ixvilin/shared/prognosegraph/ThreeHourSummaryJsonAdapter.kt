/*
 * Converts ThreeHourSummary to and from a JSON object with Moshi. The constructor looks up one
 * adapter per value type once, and both directions reuse them. fromJson holds each field in a
 * nullable local while keys arrive in any order, then builds the object after the object closes,
 * so a missing or null field throws instead of taking a default.
 */
package de.weldaro.ixvilin.shared.prognosegraph

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonReader.Options
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull

class ThreeHourSummaryJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<ThreeHourSummary>() {

  /**
   * selectName matches keys against this list, and a name's position (0 to 7) is its branch number
   * in fromJson, so reordering the list means renumbering those branches.
   */
  private val options: Options = Options.of("stationId", "date", "temperatureMin",
      "temperatureMax", "icon", "isDay", "precipitation", "sunshine")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "stationId")

  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java,
      emptySet(), "date")

  /**
   * One adapter serves all five Int properties, not only temperatureMin.
   */
  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
      "temperatureMin")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java,
      emptySet(), "isDay")

  /**
   * Capacity 38 is the exact length: 21 for the prefix, 16 for ThreeHourSummary, 1 for the closing
   * parenthesis.
   */
  override fun toString(): String = buildString(38) {
    append("GeneratedJsonAdapter(").append("ThreeHourSummary").append(')')
  }

  override fun fromJson(reader: JsonReader): ThreeHourSummary {
    var stationId: String? = null
    var date: Long? = null
    var temperatureMin: Int? = null
    var temperatureMax: Int? = null
    var icon: Int? = null
    var isDay: Boolean? = null
    var precipitation: Int? = null
    var sunshine: Int? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // selectName returns the key's index in options, or -1 for an unlisted name without
      // consuming it, so the -1 branch must skip the name itself.
      when (reader.selectName(options)) {
        0 -> {
          // An explicit JSON null throws at once; if a key repeats, the later value overwrites the
          // earlier one.
          stationId = stringAdapter.fromJson(reader) ?: throw unexpectedNull("stationId",
              "stationId", reader)
        }
        1 -> {
          date = longAdapter.fromJson(reader) ?: throw unexpectedNull("date", "date", reader)
        }
        2 -> {
          temperatureMin = intAdapter.fromJson(reader) ?: throw unexpectedNull("temperatureMin",
              "temperatureMin", reader)
        }
        3 -> {
          temperatureMax = intAdapter.fromJson(reader) ?: throw unexpectedNull("temperatureMax",
              "temperatureMax", reader)
        }
        4 -> {
          icon = intAdapter.fromJson(reader) ?: throw unexpectedNull("icon", "icon", reader)
        }
        5 -> {
          isDay = booleanAdapter.fromJson(reader) ?: throw unexpectedNull("isDay", "isDay", reader)
        }
        6 -> {
          precipitation = intAdapter.fromJson(reader) ?: throw unexpectedNull("precipitation",
              "precipitation", reader)
        }
        7 -> {
          sunshine = intAdapter.fromJson(reader) ?: throw unexpectedNull("sunshine", "sunshine",
              reader)
        }
        -1 -> {
          // Drops an unknown key together with its whole value, nested or not.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Each absent key leaves its local null, and the first one in this order raises the error;
    // input lacking both icon and sunshine reports icon.
    return ThreeHourSummary(
        stationId = stationId ?: throw missingProperty("stationId", "stationId", reader),
        date = date ?: throw missingProperty("date", "date", reader),
        temperatureMin = temperatureMin ?: throw missingProperty("temperatureMin", "temperatureMin",
            reader),
        temperatureMax = temperatureMax ?: throw missingProperty("temperatureMax", "temperatureMax",
            reader),
        icon = icon ?: throw missingProperty("icon", "icon", reader),
        isDay = isDay ?: throw missingProperty("isDay", "isDay", reader),
        precipitation = precipitation ?: throw missingProperty("precipitation", "precipitation",
            reader),
        sunshine = sunshine ?: throw missingProperty("sunshine", "sunshine", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: ThreeHourSummary?) {
    // Null is rejected here rather than written as JSON null.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Keys go out in the options order through the same adapters used for reading, so the output
    // parses back to an equal object.
    writer.beginObject()
    writer.name("stationId")
    stringAdapter.toJson(writer, value_.stationId)
    writer.name("date")
    longAdapter.toJson(writer, value_.date)
    writer.name("temperatureMin")
    intAdapter.toJson(writer, value_.temperatureMin)
    writer.name("temperatureMax")
    intAdapter.toJson(writer, value_.temperatureMax)
    writer.name("icon")
    intAdapter.toJson(writer, value_.icon)
    writer.name("isDay")
    booleanAdapter.toJson(writer, value_.isDay)
    writer.name("precipitation")
    intAdapter.toJson(writer, value_.precipitation)
    writer.name("sunshine")
    intAdapter.toJson(writer, value_.sunshine)
    writer.endObject()
  }
}
