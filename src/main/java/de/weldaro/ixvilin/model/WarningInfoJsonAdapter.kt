/*
 * Converts a WarningInfo to and from a JSON object with two integer fields, "type" and "level".
 * Reading matches names against a prebuilt options table, skips unknown names, rejects explicit
 * nulls and fails if either field is absent, while writing emits both fields in that order.
 */
package de.weldaro.ixvilin.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util as JsonErrors

class WarningInfoJsonAdapter(
  moshi: Moshi
) : JsonAdapter<WarningInfo>() {
  private val options: JsonReader.Options = JsonReader.Options.of("type", "level")

  /**
   * A single Int adapter serves both fields.
   */
  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "type")

  override fun toString(): String = "GeneratedJsonAdapter(WarningInfo)"

  override fun fromJson(reader: JsonReader): WarningInfo {
    var type: Int? = null
    var level: Int? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // selectName gives the index in options (0 for type, 1 for level) or -1 for any other name;
      // a repeated name simply overwrites the earlier value.
      when (reader.selectName(options)) {
        0 -> {
          type = intAdapter.fromJson(reader)
          if (type == null) throw JsonErrors.unexpectedNull("type", "type", reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }

        1 -> {
          level = intAdapter.fromJson(reader)
          if (level == null) throw JsonErrors.unexpectedNull("level", "level", reader)
        }
      }
    }
    reader.endObject()
    // Both fields are required, so {"type":3} throws missingProperty for level.
    return WarningInfo(
        type = type ?: throw JsonErrors.missingProperty("type", "type", reader),
        level = level ?: throw JsonErrors.missingProperty("level", "level", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: WarningInfo?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("type")
    intAdapter.toJson(writer, value_.type)
    writer.name("level")
    intAdapter.toJson(writer, value_.level)
    writer.endObject()
  }
}
