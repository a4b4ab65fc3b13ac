/*
 * Converts WarningForecastString to and from JSON with Moshi, using two child adapters that it
 * gets from the Moshi instance at construction. Reading accepts keys in any order, holds each
 * known value in a nullable local, skips unknown keys, and builds the data class after the closing
 * brace only if every field was present. Writing emits the three keys in a fixed order.
 */
package de.weldaro.ixvilin.shared.graphs

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import java.util.ArrayList
import java.util.HashMap
import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull

class WarningForecastStringJsonAdapter(moshi: Moshi) : JsonAdapter<WarningForecastString>() {
  /**
   * The order of these keys sets the indices that selectName returns in fromJson: 0 is start, 1 is
   * timeStep, 2 is data.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("start", "timeStep", "data")

  private val longAdapter: JsonAdapter<Long> = moshi.adapter<Long>(Long::class.java, setOf(),
      "start")

  /**
   * Int::class.javaObjectType makes the list element type java.lang.Integer, so the lists hold
   * boxed values.
   */
  private val hashMapOfStringArrayListOfIntAdapter:
      JsonAdapter<HashMap<String, ArrayList<Int>>> =
      moshi.adapter<HashMap<String, ArrayList<Int>>>(Types.newParameterizedType(HashMap::class.java,
      String::class.java,
      Types.newParameterizedType(ArrayList::class.java, Int::class.javaObjectType)), setOf(),
      "data")

  /**
   * Capacity 43 matches the built text exactly: 21 prefix characters, 21 for the class name and
   * one parenthesis.
   */
  override fun toString(): String = buildString(43) {
      append("GeneratedJsonAdapter(").append("WarningForecastString").append(')') }

  override fun fromJson(reader: JsonReader): WarningForecastString {
    var start: Long? = null
    var timeStep: Long? = null
    var data: HashMap<String, ArrayList<Int>>? = null

    reader.beginObject()
    while (reader.hasNext()) {
      // A key seen twice keeps its last value, and an explicit JSON null throws at once instead of
      // leaving the field unset.
      when (reader.selectName(options)) {
        0 -> start = longAdapter.fromJson(reader) ?: throw unexpectedNull("start", "start", reader)
        1 -> timeStep = longAdapter.fromJson(reader) ?: throw unexpectedNull("timeStep",
            "timeStep", reader)
        2 -> data = hashMapOfStringArrayListOfIntAdapter.fromJson(reader) ?: throw
            unexpectedNull("data_", "data", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Absent keys are found only here, after the whole object has been read.
    return WarningForecastString(
        start = start ?: throw missingProperty("start", "start", reader),
        timeStep = timeStep ?: throw missingProperty("timeStep", "timeStep", reader),
        data = data ?: throw missingProperty("data_", "data", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: WarningForecastString?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("start")
    longAdapter.toJson(writer, value_.start)
    writer.name("timeStep")
    longAdapter.toJson(writer, value_.timeStep)
    writer.name("data")
    hashMapOfStringArrayListOfIntAdapter.toJson(writer, value_.data)
    writer.endObject()
  }
}
