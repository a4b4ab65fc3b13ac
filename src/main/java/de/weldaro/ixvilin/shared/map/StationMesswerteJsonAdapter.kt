/*
 * Converts StationMesswerte objects to and from JSON objects with Moshi. Incoming names are
 * matched against options by index, and each value goes through one of three shared adapters into
 * a nullable local. The object is built only after endObject, so key order in the input does not
 * matter. icon is the only required field: a missing or null icon throws, while the other eleven
 * fields accept null or absence and come out null. toJson writes all twelve names in one fixed
 * order and refuses a null StationMesswerte.
 */
package de.weldaro.ixvilin.shared.map

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.`internal`.Util.missingProperty
import com.squareup.moshi.`internal`.Util.unexpectedNull

class StationMesswerteJsonAdapter(moshi: Moshi) : JsonAdapter<StationMesswerte>() {
  /**
   * selectName returns indices in the order of this list, so it must match the numbers in the when
   * branches of fromJson; a new key needs an entry in both places.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("icon", "maxwind", "pressure",
      "meanwind", "winddirection", "totalsnow", "temperature", "humidity", "precipitation",
      "precipitationProbability", "dewpoint", "sunshine")
  private val intAdapter: JsonAdapter<Int> = moshi.adapter<Int>(Int::class.javaPrimitiveType,
      emptySet(), "icon")
  /**
   * This one adapter serves all nine Float? fields, not only maxwind.
   */
  private val nullableFloatAdapter: JsonAdapter<Float?> = moshi.adapter<Float?>(Float::class.javaObjectType,
      emptySet(), "maxwind")
  /**
   * Shared by winddirection and precipitationProbability.
   */
  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter<Int?>(Int::class.javaObjectType,
      emptySet(), "winddirection")

  /**
   * The capacity 38 is the exact label length: 21 for "GeneratedJsonAdapter(", 16 for the class
   * name and 1 for the closing parenthesis.
   */
  override fun toString(): String = buildString(38) {
      append("GeneratedJsonAdapter(").append("StationMesswerte").append(')')
  }

  override fun fromJson(reader: JsonReader): StationMesswerte {
    // Every local starts as null, so after the loop a null icon means the key never appeared.
    var icon: Int? = null
    var maxwind: Float? = null
    var pressure: Float? = null
    var meanwind: Float? = null
    var winddirection: Int? = null
    var totalsnow: Float? = null
    var temperature: Float? = null
    var humidity: Float? = null
    var precipitation: Float? = null
    var precipitationProbability: Int? = null
    var dewpoint: Float? = null
    var sunshine: Float? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> icon = intAdapter.fromJson(reader) ?: throw unexpectedNull("icon", "icon", reader)
        // An explicit JSON null and an absent key both end as null here, so callers cannot tell
        // them apart; a repeated key overwrites the earlier value.
        1 -> maxwind = nullableFloatAdapter.fromJson(reader)
        2 -> pressure = nullableFloatAdapter.fromJson(reader)
        3 -> meanwind = nullableFloatAdapter.fromJson(reader)
        4 -> winddirection = nullableIntAdapter.fromJson(reader)
        5 -> totalsnow = nullableFloatAdapter.fromJson(reader)
        6 -> temperature = nullableFloatAdapter.fromJson(reader)
        7 -> humidity = nullableFloatAdapter.fromJson(reader)
        8 -> precipitation = nullableFloatAdapter.fromJson(reader)
        9 -> precipitationProbability = nullableIntAdapter.fromJson(reader)
        10 -> dewpoint = nullableFloatAdapter.fromJson(reader)
        11 -> sunshine = nullableFloatAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // icon is checked here rather than inside the loop, so it may appear anywhere in the object;
    // if it is absent, missingProperty throws.
    return StationMesswerte(
        icon = icon ?: throw missingProperty("icon", "icon", reader),
        maxwind = maxwind,
        pressure = pressure,
        meanwind = meanwind,
        winddirection = winddirection,
        totalsnow = totalsnow,
        temperature = temperature,
        humidity = humidity,
        precipitation = precipitation,
        precipitationProbability = precipitationProbability,
        dewpoint = dewpoint,
        sunshine = sunshine
    )
  }

  override fun toJson(writer: JsonWriter, value_: StationMesswerte?) {
    // Only non-null values are accepted; callers holding a nullable StationMesswerte wrap this
    // adapter with nullSafe().
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("icon")
    intAdapter.toJson(writer, value_.icon)
    writer.name("maxwind")
    // Null Float? values are passed to the nullable adapter, and whether the name and null reach
    // the output depends on the writer's serializeNulls setting.
    nullableFloatAdapter.toJson(writer, value_.maxwind)
    writer.name("pressure")
    nullableFloatAdapter.toJson(writer, value_.pressure)
    writer.name("meanwind")
    nullableFloatAdapter.toJson(writer, value_.meanwind)
    writer.name("winddirection")
    nullableIntAdapter.toJson(writer, value_.winddirection)
    writer.name("totalsnow")
    nullableFloatAdapter.toJson(writer, value_.totalsnow)
    writer.name("temperature")
    nullableFloatAdapter.toJson(writer, value_.temperature)
    writer.name("humidity")
    nullableFloatAdapter.toJson(writer, value_.humidity)
    writer.name("precipitation")
    nullableFloatAdapter.toJson(writer, value_.precipitation)
    writer.name("precipitationProbability")
    nullableIntAdapter.toJson(writer, value_.precipitationProbability)
    writer.name("dewpoint")
    nullableFloatAdapter.toJson(writer, value_.dewpoint)
    writer.name("sunshine")
    nullableFloatAdapter.toJson(writer, value_.sunshine)
    writer.endObject()
  }
}
