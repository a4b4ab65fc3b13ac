/*
 * Converts StationForecastGraph to and from a JSON object with two Long fields and nineteen
 * integer-list fields. fromJson walks the object once, matching each key against the options table
 * and keeping each value in a local variable. It builds the object only after the closing brace,
 * so a missing field is reported after the whole object has been read. toJson writes all
 * twenty-one keys in the same order as the options table. Two child adapters, one for Long and one
 * for ArrayList<Int>, are fetched once from the Moshi instance in the constructor and shared by
 * every field of their type.
 */
package de.weldaro.ixvilin.shared.graphs

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util as JsonErrors

@OptIn(ExperimentalStdlibApi::class)
class StationForecastGraphJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<StationForecastGraph>() {

  /**
   * Key table for selectName: each name's position is the index matched in the when inside
   * fromJson, so "start" is 0 and "precipitationProbablity250" is 20. Reordering, adding or
   * removing a name without changing those branches sends values to the wrong field.
   */
  private val options: JsonReader.Options = JsonReader.Options.of(
    "start",
    "timeStep",
    "temperature",
    "temperatureStd",
    "windDirection",
    "windGust",
    "windSpeed",
    "icon",
    "precipitationTotal",
    "precipitationProbablity01",
    "precipitationProbablity02",
    "precipitationProbablity03",
    "precipitationProbablity05",
    "precipitationProbablity07",
    "precipitationProbablity10",
    "precipitationProbablity20",
    "precipitationProbablity30",
    "precipitationProbablity50",
    "precipitationProbablity100",
    "precipitationProbablity150",
    "precipitationProbablity250",
  )

  /**
   * One Long adapter, looked up once, serves both start and timeStep in both directions.
   */
  private val longAdapter: JsonAdapter<Long> = moshi.adapter(
    Long::class.java,
    emptySet(),
    "start",
  )

  /**
   * Int::class.javaObjectType gives java.lang.Integer, because a generic type argument cannot be
   * the primitive int. This one list adapter decodes and encodes all nineteen list fields, from
   * temperature through precipitationProbablity250.
   */
  private val arrayListOfIntAdapter: JsonAdapter<ArrayList<Int>> = moshi.adapter(
    Types.newParameterizedType(
      ArrayList::class.java,
      Int::class.javaObjectType,
    ),
    emptySet(),
    "temperature",
  )

  /**
   * The capacity 42 is the exact length of the result: 21 characters of prefix, 20 of the class
   * name and 1 closing parenthesis.
   */
  public override fun toString(): String = buildString(42) {
    append("GeneratedJsonAdapter(").append("StationForecastGraph").append(')')
  }

  /**
   * Reads exactly one JSON object. A duplicate key overwrites the earlier value, and a JSON null
   * for any field throws at once. An empty array is kept as an empty list, and a missing key
   * throws only after the object has been fully consumed.
   */
  public override fun fromJson(reader: JsonReader): StationForecastGraph {
    // Each local starts as null, meaning "not seen yet". Every branch below throws on a null
    // value, so after the loop null can only mean the key was absent.
    var start: Long? = null
    var timeStep: Long? = null
    var temperature: ArrayList<Int>? = null
    var temperatureStd: ArrayList<Int>? = null
    var windDirection: ArrayList<Int>? = null
    var windGust: ArrayList<Int>? = null
    var windSpeed: ArrayList<Int>? = null
    var icon: ArrayList<Int>? = null
    var precipitationTotal: ArrayList<Int>? = null
    var precipitationProbablity01: ArrayList<Int>? = null
    var precipitationProbablity02: ArrayList<Int>? = null
    var precipitationProbablity03: ArrayList<Int>? = null
    var precipitationProbablity05: ArrayList<Int>? = null
    var precipitationProbablity07: ArrayList<Int>? = null
    var precipitationProbablity10: ArrayList<Int>? = null
    var precipitationProbablity20: ArrayList<Int>? = null
    var precipitationProbablity30: ArrayList<Int>? = null
    var precipitationProbablity50: ArrayList<Int>? = null
    var precipitationProbablity100: ArrayList<Int>? = null
    var precipitationProbablity150: ArrayList<Int>? = null
    var precipitationProbablity250: ArrayList<Int>? = null
    // beginObject throws if the next token is not an object, for example when the payload is a
    // bare array.
    reader.beginObject()
    while (reader.hasNext()) {
      // selectName consumes the key and returns its index in options when it matches exactly;
      // otherwise it returns -1 without consuming the key.
      when (reader.selectName(options)) {
        0 -> {
          // The ?: branch turns a null from the adapter into a JsonDataException that carries the
          // field name and the reader's path, such as $.start.
          start = longAdapter.fromJson(reader) ?: throw JsonErrors.unexpectedNull(
            "start",
            "start",
            reader,
          )
        }

        1 -> {
          timeStep = longAdapter.fromJson(reader) ?: throw JsonErrors.unexpectedNull(
            "timeStep",
            "timeStep",
            reader,
          )
        }

        2 -> {
          // Each list branch from here to index 20 follows one pattern: decode with the shared
          // list adapter, reject null, and replace any list read earlier for a repeated key.
          temperature = arrayListOfIntAdapter.fromJson(reader) ?: throw JsonErrors.unexpectedNull(
            "temperature",
            "temperature",
            reader,
          )
        }

        3 -> {
          temperatureStd = arrayListOfIntAdapter.fromJson(reader) ?: throw JsonErrors.unexpectedNull(
            "temperatureStd",
            "temperatureStd",
            reader,
          )
        }

        4 -> {
          windDirection = arrayListOfIntAdapter.fromJson(reader) ?: throw JsonErrors.unexpectedNull(
            "windDirection",
            "windDirection",
            reader,
          )
        }

        5 -> {
          windGust = arrayListOfIntAdapter.fromJson(reader) ?: throw JsonErrors.unexpectedNull(
            "windGust",
            "windGust",
            reader,
          )
        }

        6 -> {
          windSpeed = arrayListOfIntAdapter.fromJson(reader) ?: throw JsonErrors.unexpectedNull(
            "windSpeed",
            "windSpeed",
            reader,
          )
        }

        7 -> {
          icon = arrayListOfIntAdapter.fromJson(reader) ?: throw JsonErrors.unexpectedNull(
            "icon",
            "icon",
            reader,
          )
        }

        8 -> {
          precipitationTotal = arrayListOfIntAdapter.fromJson(reader) ?: throw JsonErrors.unexpectedNull(
            "precipitationTotal",
            "precipitationTotal",
            reader,
          )
        }

        // Index 9 begins the twelve probability lists, whose keys differ only in their numeric
        // suffix. The suffix order in these branches must match the order in options.
        9 -> {
          precipitationProbablity01 = arrayListOfIntAdapter.fromJson(reader) ?: throw JsonErrors.unexpectedNull(
            "precipitationProbablity01",
            "precipitationProbablity01",
            reader,
          )
        }

        10 -> {
          precipitationProbablity02 = arrayListOfIntAdapter.fromJson(reader) ?: throw JsonErrors.unexpectedNull(
            "precipitationProbablity02",
            "precipitationProbablity02",
            reader,
          )
        }

        11 -> {
          precipitationProbablity03 = arrayListOfIntAdapter.fromJson(reader) ?: throw JsonErrors.unexpectedNull(
            "precipitationProbablity03",
            "precipitationProbablity03",
            reader,
          )
        }

        12 -> {
          precipitationProbablity05 = arrayListOfIntAdapter.fromJson(reader) ?: throw JsonErrors.unexpectedNull(
            "precipitationProbablity05",
            "precipitationProbablity05",
            reader,
          )
        }

        13 -> {
          precipitationProbablity07 = arrayListOfIntAdapter.fromJson(reader) ?: throw JsonErrors.unexpectedNull(
            "precipitationProbablity07",
            "precipitationProbablity07",
            reader,
          )
        }

        14 -> {
          precipitationProbablity10 = arrayListOfIntAdapter.fromJson(reader) ?: throw JsonErrors.unexpectedNull(
            "precipitationProbablity10",
            "precipitationProbablity10",
            reader,
          )
        }

        15 -> {
          precipitationProbablity20 = arrayListOfIntAdapter.fromJson(reader) ?: throw JsonErrors.unexpectedNull(
            "precipitationProbablity20",
            "precipitationProbablity20",
            reader,
          )
        }

        16 -> {
          precipitationProbablity30 = arrayListOfIntAdapter.fromJson(reader) ?: throw JsonErrors.unexpectedNull(
            "precipitationProbablity30",
            "precipitationProbablity30",
            reader,
          )
        }

        17 -> {
          precipitationProbablity50 = arrayListOfIntAdapter.fromJson(reader) ?: throw JsonErrors.unexpectedNull(
            "precipitationProbablity50",
            "precipitationProbablity50",
            reader,
          )
        }

        18 -> {
          precipitationProbablity100 = arrayListOfIntAdapter.fromJson(reader) ?: throw JsonErrors.unexpectedNull(
            "precipitationProbablity100",
            "precipitationProbablity100",
            reader,
          )
        }

        19 -> {
          precipitationProbablity150 = arrayListOfIntAdapter.fromJson(reader) ?: throw JsonErrors.unexpectedNull(
            "precipitationProbablity150",
            "precipitationProbablity150",
            reader,
          )
        }

        // Index 20 is the last entry of options, so for this table selectName returns only 0 to 20
        // or -1.
        20 -> {
          precipitationProbablity250 = arrayListOfIntAdapter.fromJson(reader) ?: throw JsonErrors.unexpectedNull(
            "precipitationProbablity250",
            "precipitationProbablity250",
            reader,
          )
        }

        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // skipName alone leaves the value pending. skipValue discards it, including any nested
          // object or array, so the next hasNext sees the following key.
          reader.skipValue()
        }
      }
    }
    // endObject consumes the closing brace before any field is validated, so the reader is already
    // past this object when a missing-field error is thrown.
    reader.endObject()
    // Named arguments are evaluated in written order, so when several keys are absent the error
    // names the first one in this list. For example, with both start and icon missing, the message
    // reports start.
    return StationForecastGraph(
      start = start ?: throw JsonErrors.missingProperty("start", "start", reader),
      timeStep = timeStep ?: throw JsonErrors.missingProperty("timeStep", "timeStep", reader),
      temperature = temperature ?: throw JsonErrors.missingProperty(
        "temperature",
        "temperature",
        reader,
      ),
      temperatureStd = temperatureStd ?: throw JsonErrors.missingProperty(
        "temperatureStd",
        "temperatureStd",
        reader,
      ),
      windDirection = windDirection ?: throw JsonErrors.missingProperty(
        "windDirection",
        "windDirection",
        reader,
      ),
      windGust = windGust ?: throw JsonErrors.missingProperty("windGust", "windGust", reader),
      windSpeed = windSpeed ?: throw JsonErrors.missingProperty("windSpeed", "windSpeed", reader),
      icon = icon ?: throw JsonErrors.missingProperty("icon", "icon", reader),
      precipitationTotal = precipitationTotal ?: throw JsonErrors.missingProperty(
        "precipitationTotal",
        "precipitationTotal",
        reader,
      ),
      precipitationProbablity01 = precipitationProbablity01 ?: throw JsonErrors.missingProperty(
        "precipitationProbablity01",
        "precipitationProbablity01",
        reader,
      ),
      precipitationProbablity02 = precipitationProbablity02 ?: throw JsonErrors.missingProperty(
        "precipitationProbablity02",
        "precipitationProbablity02",
        reader,
      ),
      precipitationProbablity03 = precipitationProbablity03 ?: throw JsonErrors.missingProperty(
        "precipitationProbablity03",
        "precipitationProbablity03",
        reader,
      ),
      precipitationProbablity05 = precipitationProbablity05 ?: throw JsonErrors.missingProperty(
        "precipitationProbablity05",
        "precipitationProbablity05",
        reader,
      ),
      precipitationProbablity07 = precipitationProbablity07 ?: throw JsonErrors.missingProperty(
        "precipitationProbablity07",
        "precipitationProbablity07",
        reader,
      ),
      precipitationProbablity10 = precipitationProbablity10 ?: throw JsonErrors.missingProperty(
        "precipitationProbablity10",
        "precipitationProbablity10",
        reader,
      ),
      precipitationProbablity20 = precipitationProbablity20 ?: throw JsonErrors.missingProperty(
        "precipitationProbablity20",
        "precipitationProbablity20",
        reader,
      ),
      precipitationProbablity30 = precipitationProbablity30 ?: throw JsonErrors.missingProperty(
        "precipitationProbablity30",
        "precipitationProbablity30",
        reader,
      ),
      precipitationProbablity50 = precipitationProbablity50 ?: throw JsonErrors.missingProperty(
        "precipitationProbablity50",
        "precipitationProbablity50",
        reader,
      ),
      precipitationProbablity100 = precipitationProbablity100 ?: throw JsonErrors.missingProperty(
        "precipitationProbablity100",
        "precipitationProbablity100",
        reader,
      ),
      precipitationProbablity150 = precipitationProbablity150 ?: throw JsonErrors.missingProperty(
        "precipitationProbablity150",
        "precipitationProbablity150",
        reader,
      ),
      precipitationProbablity250 = precipitationProbablity250 ?: throw JsonErrors.missingProperty(
        "precipitationProbablity250",
        "precipitationProbablity250",
        reader,
      ),
    )
  }

  /**
   * Writes every field without condition, so the output has all twenty-one keys in options order
   * and fromJson can read it back.
   */
  public override fun toJson(writer: JsonWriter, value_: StationForecastGraph?) {
    // The check runs before beginObject, so nothing has been written to the writer when the
    // exception is thrown.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Each name call must be followed by exactly one value write, which the child adapter
    // supplies.
    writer.beginObject()
    writer.name("start")
    longAdapter.toJson(writer, value_.start)
    writer.name("timeStep")
    longAdapter.toJson(writer, value_.timeStep)
    writer.name("temperature")
    arrayListOfIntAdapter.toJson(writer, value_.temperature)
    writer.name("temperatureStd")
    arrayListOfIntAdapter.toJson(writer, value_.temperatureStd)
    writer.name("windDirection")
    arrayListOfIntAdapter.toJson(writer, value_.windDirection)
    writer.name("windGust")
    arrayListOfIntAdapter.toJson(writer, value_.windGust)
    writer.name("windSpeed")
    arrayListOfIntAdapter.toJson(writer, value_.windSpeed)
    writer.name("icon")
    arrayListOfIntAdapter.toJson(writer, value_.icon)
    writer.name("precipitationTotal")
    arrayListOfIntAdapter.toJson(writer, value_.precipitationTotal)
    writer.name("precipitationProbablity01")
    arrayListOfIntAdapter.toJson(writer, value_.precipitationProbablity01)
    writer.name("precipitationProbablity02")
    arrayListOfIntAdapter.toJson(writer, value_.precipitationProbablity02)
    writer.name("precipitationProbablity03")
    arrayListOfIntAdapter.toJson(writer, value_.precipitationProbablity03)
    writer.name("precipitationProbablity05")
    arrayListOfIntAdapter.toJson(writer, value_.precipitationProbablity05)
    writer.name("precipitationProbablity07")
    arrayListOfIntAdapter.toJson(writer, value_.precipitationProbablity07)
    writer.name("precipitationProbablity10")
    arrayListOfIntAdapter.toJson(writer, value_.precipitationProbablity10)
    writer.name("precipitationProbablity20")
    arrayListOfIntAdapter.toJson(writer, value_.precipitationProbablity20)
    writer.name("precipitationProbablity30")
    arrayListOfIntAdapter.toJson(writer, value_.precipitationProbablity30)
    writer.name("precipitationProbablity50")
    arrayListOfIntAdapter.toJson(writer, value_.precipitationProbablity50)
    writer.name("precipitationProbablity100")
    arrayListOfIntAdapter.toJson(writer, value_.precipitationProbablity100)
    writer.name("precipitationProbablity150")
    arrayListOfIntAdapter.toJson(writer, value_.precipitationProbablity150)
    writer.name("precipitationProbablity250")
    arrayListOfIntAdapter.toJson(writer, value_.precipitationProbablity250)
    writer.endObject()
  }
}
