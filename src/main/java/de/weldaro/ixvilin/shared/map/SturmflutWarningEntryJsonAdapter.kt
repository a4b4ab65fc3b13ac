/*
 * Converts SturmflutWarningEntry to and from a JSON object with Moshi. fromJson matches the four
 * names by index, collects the values into nullable locals, skips unknown keys and builds the
 * entry after endObject. All four properties are required, so a null value or a missing key
 * throws. toJson writes level, start, end and descriptionText in that order.
 */
package de.weldaro.ixvilin.shared.map

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.`internal`.Util.missingProperty
import com.squareup.moshi.`internal`.Util.unexpectedNull

class SturmflutWarningEntryJsonAdapter(moshi: Moshi) : JsonAdapter<SturmflutWarningEntry>() {
  private val options: JsonReader.Options = JsonReader.Options.of("level", "start", "end",
      "descriptionText")
  private val intAdapter: JsonAdapter<Int> = moshi.adapter<Int>(Int::class.javaPrimitiveType,
      emptySet(), "level")
  /**
   * Shared by start and end.
   */
  private val longAdapter: JsonAdapter<Long> = moshi.adapter<Long>(Long::class.javaPrimitiveType,
      emptySet(), "start")
  private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
      emptySet(), "descriptionText")

  /**
   * 43 is 21 for "GeneratedJsonAdapter(", 21 for "SturmflutWarningEntry" and 1 for the closing
   * parenthesis.
   */
  override fun toString(): String = buildString(43) {
      append("GeneratedJsonAdapter(").append("SturmflutWarningEntry").append(')')
  }

  override fun fromJson(reader: JsonReader): SturmflutWarningEntry {
    var level: Int? = null
    var start: Long? = null
    var end: Long? = null
    var descriptionText: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A null level throws here at once, while a missing level is caught only after the loop.
        0 -> level = intAdapter.fromJson(reader) ?: throw unexpectedNull("level", "level", reader)
        1 -> start = longAdapter.fromJson(reader) ?: throw unexpectedNull("start", "start", reader)
        2 -> end = longAdapter.fromJson(reader) ?: throw unexpectedNull("end", "end", reader)
        3 -> descriptionText = stringAdapter.fromJson(reader) ?: throw unexpectedNull("descriptionText",
            "descriptionText", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Checks run in argument order, so with both level and end missing, the error names level.
    return SturmflutWarningEntry(
        level = level ?: throw missingProperty("level", "level", reader),
        start = start ?: throw missingProperty("start", "start", reader),
        end = end ?: throw missingProperty("end", "end", reader),
        descriptionText = descriptionText ?: throw missingProperty("descriptionText",
            "descriptionText", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: SturmflutWarningEntry?) {
    // Only non-null entries are accepted; nullable values need nullSafe().
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("level")
    intAdapter.toJson(writer, value_.level)
    writer.name("start")
    longAdapter.toJson(writer, value_.start)
    writer.name("end")
    longAdapter.toJson(writer, value_.end)
    writer.name("descriptionText")
    stringAdapter.toJson(writer, value_.descriptionText)
    writer.endObject()
  }
}
