/*
 * Converts TimeInterval to and from a JSON object with two Long keys, start and end, sharing one
 * Long adapter. Reading accepts the keys in any order, skips unknown names, and throws if either
 * key is missing or null; writing always emits start, then end.
 */
package de.weldaro.ixvilin.shared.prognosegraph

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonReader.Options
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull

class TimeIntervalJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<TimeInterval>() {

  /**
   * Index 0 is start and 1 is end, matching the branches in fromJson.
   */
  private val options: Options = Options.of("start", "end")

  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java,
      emptySet(), "start")

  /**
   * 34 is the exact length: 21 for the prefix, 12 for TimeInterval, 1 for the parenthesis.
   */
  override fun toString(): String = buildString(34) {
    append("GeneratedJsonAdapter(").append("TimeInterval").append(')')
  }

  override fun fromJson(reader: JsonReader): TimeInterval {
    var start: Long? = null
    var end: Long? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          start = longAdapter.fromJson(reader) ?: throw unexpectedNull("start", "start", reader)
        }
        1 -> {
          end = longAdapter.fromJson(reader) ?: throw unexpectedNull("end", "end", reader)
        }
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A repeated key keeps its last value; a key never seen throws here, naming the property.
    return TimeInterval(
        start = start ?: throw missingProperty("start", "start", reader),
        end = end ?: throw missingProperty("end", "end", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: TimeInterval?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("start")
    longAdapter.toJson(writer, value_.start)
    writer.name("end")
    longAdapter.toJson(writer, value_.end)
    writer.endObject()
  }
}
