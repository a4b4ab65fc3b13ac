/*
 * Maps WarningEntryGraph to and from a JSON object with fifteen keys that mirror its properties.
 * fromJson fills one local per key as the keys arrive in any order. Once the object is closed, it
 * checks that the five non-null properties were seen and then calls the constructor. Four shared
 * adapters cover the types: the Int and Long adapters guard against JSON null, while the String
 * and boxed Int adapters let null through. toJson writes every key in the fixed order of the
 * options list, whatever order the input had.
 */
package de.weldaro.ixvilin.shared.graphs

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util as JsonErrors

class WarningEntryGraphJsonAdapter(
  moshi: Moshi
) : JsonAdapter<WarningEntryGraph>() {
  /**
   * Capacity 39 is exact: 21 prefix characters, 17 for "WarningEntryGraph" and 1 closing
   * parenthesis.
   */
  override fun toString(): String = buildString(39) {
  		 append("GeneratedJsonAdapter(").append("WarningEntryGraph").append(')')
  	}
  
  /**
   * The when branches in fromJson rely on these positions, from 0 for type to 14 for warnId, so
   * inserting or reordering a name here means renumbering those branches.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("type", "level", "headline",
      "event", "descriptionText", "text", "instruction", "instructionHtml", "altitudeStart",
      "altitudeEnd", "start", "end", "points", "regionId", "warnId")

  /**
   * Shared by type, level and regionId, the three non-null Int properties.
   */
  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "type")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "headline")

  /**
   * Int::class.javaObjectType asks for boxed Integer, so altitudeStart and altitudeEnd can take a
   * JSON null instead of failing.
   */
  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(),
      "altitudeStart")

  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(), "start")

  
  override fun fromJson(reader: JsonReader): WarningEntryGraph {
    var type: Int? = null
    var level: Int? = null
    var headline: String? = null
    var event: String? = null
    var descriptionText: String? = null
    var text: String? = null
    var instruction: String? = null
    var instructionHtml: String? = null
    var altitudeStart: Int? = null
    var altitudeEnd: Int? = null
    var start: Long? = null
    var end: Long? = null
    var points: String? = null
    var regionId: Int? = null
    var warnId: String? = null
    reader.beginObject()
    
    while (reader.hasNext()) {
      val _token_ = reader.selectName(options)
      // An unknown key (-1) is skipped together with its whole value, nested objects included; a
      // repeated known key overwrites the earlier local.
      when (_token_) {
        -1 -> { reader.skipName()
                reader.skipValue()
        			}
        0 -> {
          type = intAdapter.fromJson(reader)
          if (type == null) {
            throw JsonErrors.unexpectedNull("type", "type", reader)
          }
        }
        1 -> {
          level = intAdapter.fromJson(reader)
          if (level == null) {
            throw JsonErrors.unexpectedNull("level", "level", reader)
          }
        }
        // Nullable strings accept both an absent key and an explicit null, and store null in
        // either case, so no check follows.
        2 -> headline = nullableStringAdapter.fromJson(reader)
        3 -> event = nullableStringAdapter.fromJson(reader)
        4 -> descriptionText = nullableStringAdapter.fromJson(reader)
        5 -> text = nullableStringAdapter.fromJson(reader)
        6 -> instruction = nullableStringAdapter.fromJson(reader)
        7 -> instructionHtml = nullableStringAdapter.fromJson(reader)
        8 -> altitudeStart = nullableIntAdapter.fromJson(reader)
        9 -> altitudeEnd = nullableIntAdapter.fromJson(reader)
        10 -> {
          start = longAdapter.fromJson(reader)
          if (start == null) {
            throw JsonErrors.unexpectedNull("start", "start", reader)
          }
        }
        11 -> {
          end = longAdapter.fromJson(reader)
          if (end == null) {
            throw JsonErrors.unexpectedNull("end", "end", reader)
          }
        }
        12 -> points = nullableStringAdapter.fromJson(reader)
        13 -> {
          regionId = intAdapter.fromJson(reader)
          if (regionId == null) {
            throw JsonErrors.unexpectedNull("regionId", "regionId", reader)
          }
        }
        14 -> warnId = nullableStringAdapter.fromJson(reader)
      }
    }
    // Presence is checked only after the loop. For example, an object lacking "end" gets through
    // the loop and then fails at the end check, which names the JSON key "end".
    reader.endObject()
    if (type == null) {
      throw JsonErrors.missingProperty("type", "type", reader)
    }
    if (level == null) {
      throw JsonErrors.missingProperty("level", "level", reader)
    }
    if (start == null) {
      throw JsonErrors.missingProperty("start", "start", reader)
    }
    if (end == null) {
      throw JsonErrors.missingProperty("end", "end", reader)
    }
    if (regionId == null) {
      throw JsonErrors.missingProperty("regionId", "regionId", reader)
    }
    // The five checked locals are smart-cast to non-null here; an absent nullable key arrives as
    // null.
    return WarningEntryGraph(
        type = type,
        level = level,
        headline = headline,
        event = event,
        descriptionText = descriptionText,
        text = text,
        instruction = instruction,
        instructionHtml = instructionHtml,
        altitudeStart = altitudeStart,
        altitudeEnd = altitudeEnd,
        start = start,
        end = end,
        points = points,
      regionId = regionId,
        warnId = warnId
    )
  }

  override fun toJson(writer: JsonWriter, value_: WarningEntryGraph?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("type")
    intAdapter.toJson(writer, value_.type)
    writer.name("level")
    intAdapter.toJson(writer, value_.level)
    writer.name("headline")
    // Null values go through the nullable adapters; whether the key then appears as null or is
    // dropped depends on the writer's serializeNulls setting.
    nullableStringAdapter.toJson(writer, value_.headline)
    writer.name("event")
    nullableStringAdapter.toJson(writer, value_.event)
    writer.name("descriptionText")
    nullableStringAdapter.toJson(writer, value_.descriptionText)
    writer.name("text")
    nullableStringAdapter.toJson(writer, value_.text)
    writer.name("instruction")
    nullableStringAdapter.toJson(writer, value_.instruction)
    writer.name("instructionHtml")
    nullableStringAdapter.toJson(writer, value_.instructionHtml)
    writer.name("altitudeStart")
    nullableIntAdapter.toJson(writer, value_.altitudeStart)
    writer.name("altitudeEnd")
    nullableIntAdapter.toJson(writer, value_.altitudeEnd)
    writer.name("start")
    longAdapter.toJson(writer, value_.start)
    writer.name("end")
    longAdapter.toJson(writer, value_.end)
    writer.name("points")
    nullableStringAdapter.toJson(writer, value_.points)
    writer.name("regionId")
    intAdapter.toJson(writer, value_.regionId)
    writer.name("warnId")
    nullableStringAdapter.toJson(writer, value_.warnId)
    writer.endObject()
  }
}
