/*
 * Converts WissenschaftlerVorhersage to and from JSON with Moshi, using one child adapter for each
 * value type: Long, Float and Boolean. fromJson accepts keys in any order, holds each in a
 * nullable local, skips unknown keys, and builds the object after the closing brace only if all
 * six were present. toJson writes the six keys in a fixed order.
 */
package de.weldaro.ixvilin.shared.graphs

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull

class WissenschaftlerVorhersageJsonAdapter(moshi: Moshi) :
    JsonAdapter<WissenschaftlerVorhersage>() {
      /**
       * The position of each name in this list is what selectName returns: 0 for time through 5
       * for isHW, matching the when branches below.
       */
      private val options: JsonReader.Options = JsonReader.Options.of("time", "min", "max",
      "abweichungVon", "abweichungBis", "isHW")

  private val longAdapter: JsonAdapter<Long> = moshi.adapter<Long>(Long::class.java, setOf(),
      "time")

  /**
   * One Float adapter reads and writes all four of min, max, abweichungVon and abweichungBis.
   */
  private val floatAdapter: JsonAdapter<Float> = moshi.adapter<Float>(Float::class.java, setOf(),
      "min")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter<Boolean>(Boolean::class.java,
      setOf(), "isHW")

  /**
   * Capacity 47 matches the built text exactly: 21 prefix characters, 25 for the class name and
   * one parenthesis.
   */
  override fun toString(): String = buildString(47) {
      append("GeneratedJsonAdapter(").append("WissenschaftlerVorhersage").append(')') }

  override fun fromJson(reader: JsonReader): WissenschaftlerVorhersage {
    var time: Long? = null
    var min: Float? = null
    var max: Float? = null
    var abweichungVon: Float? = null
    var abweichungBis: Float? = null
    var isHW: Boolean? = null

    reader.beginObject()
    while (reader.hasNext()) {
      // A result of -1 means the key is not in options. A repeated key overwrites its earlier
      // value, and an explicit JSON null throws unexpectedNull at once.
      when (reader.selectName(options)) {
        0 -> time = longAdapter.fromJson(reader) ?: throw unexpectedNull("time", "time", reader)
        1 -> min = floatAdapter.fromJson(reader) ?: throw unexpectedNull("min", "min", reader)
        2 -> max = floatAdapter.fromJson(reader) ?: throw unexpectedNull("max", "max", reader)
        3 -> abweichungVon = floatAdapter.fromJson(reader) ?: throw unexpectedNull("abweichungVon",
            "abweichungVon", reader)
        4 -> abweichungBis = floatAdapter.fromJson(reader) ?: throw unexpectedNull("abweichungBis",
            "abweichungBis", reader)
        5 -> isHW = booleanAdapter.fromJson(reader) ?: throw unexpectedNull("isHW", "isHW", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A key that never appeared is reported here as missingProperty, after the reader has left the
    // object.
    return WissenschaftlerVorhersage(
        time = time ?: throw missingProperty("time", "time", reader),
        min = min ?: throw missingProperty("min", "min", reader),
        max = max ?: throw missingProperty("max", "max", reader),
        abweichungVon = abweichungVon ?: throw missingProperty("abweichungVon", "abweichungVon",
            reader),
        abweichungBis = abweichungBis ?: throw missingProperty("abweichungBis", "abweichungBis",
            reader),
        isHW = isHW ?: throw missingProperty("isHW", "isHW", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: WissenschaftlerVorhersage?) {
    // Null values are refused here; wrapping this adapter with nullSafe() writes JSON null for
    // them instead.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("time")
    longAdapter.toJson(writer, value_.time)
    writer.name("min")
    floatAdapter.toJson(writer, value_.min)
    writer.name("max")
    floatAdapter.toJson(writer, value_.max)
    writer.name("abweichungVon")
    floatAdapter.toJson(writer, value_.abweichungVon)
    writer.name("abweichungBis")
    floatAdapter.toJson(writer, value_.abweichungBis)
    writer.name("isHW")
    booleanAdapter.toJson(writer, value_.isHW)
    writer.endObject()
  }
}
