/*
 * Converts a NowcastWarning to and from one JSON object with Moshi. The constructor gets each
 * field adapter once from the given Moshi, and every call reuses them. fromJson gathers each known
 * key into a nullable local and skips unknown keys. It builds the object only after the closing
 * brace, so a missing required property fails at the end. toJson writes all twelve properties in
 * the same order as the options list.
 */
package de.weldaro.ixvilin.shared.map

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.`internal`.Util.missingProperty
import com.squareup.moshi.`internal`.Util.unexpectedNull

class NowcastWarningJsonAdapter(
    moshi: Moshi
) : JsonAdapter<NowcastWarning>() {
  /**
   * The position of each name sets the index that selectName returns in fromJson, so reordering
   * this list without changing the when branches would put values into the wrong properties.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("type", "level", "start", "end",
      "event", "instruction", "instructionHtml", "descriptionText", "regions", "altitudeStart",
      "altitudeEnd", "warnId")

  /**
   * Shared by type and level. The field-name argument only labels the error raised when Moshi has
   * no adapter for the type.
   */
  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
      "type")

  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java,
      emptySet(), "start")

  /**
   * Shared by the four optional texts and warnId.
   */
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "event")

  /**
   * The parameterized type makes each list element decode through whatever adapter Moshi holds for
   * NowcastRegion.
   */
  private val arrayListOfNowcastRegionAdapter: JsonAdapter<ArrayList<NowcastRegion>> =
      moshi.adapter(Types.newParameterizedType(ArrayList::class.java, NowcastRegion::class.java),
      emptySet(), "regions")

  /**
   * Asking for the boxed Integer type lets the two altitude bounds hold null.
   */
  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(),
      "altitudeStart")

  /**
   * The capacity 36 is the exact label length: 21 for the prefix, 14 for the class name and 1 for
   * the parenthesis.
   */
  override fun toString(): String = buildString(36) {
      append("GeneratedJsonAdapter(").append("NowcastWarning").append(')')
    }

  override fun fromJson(reader: JsonReader): NowcastWarning {
    // Every local starts as null, so the end of the method can tell an absent key from a present
    // one. This is why the required numbers use boxed types here.
    var type: Int? = null
    var level: Int? = null
    var start: Long? = null
    var end: Long? = null
    var event: String? = null
    var instruction: String? = null
    var instructionHtml: String? = null
    var descriptionText: String? = null
    var regions: ArrayList<NowcastRegion>? = null
    var altitudeStart: Int? = null
    var altitudeEnd: Int? = null
    var warnId: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // selectName gives the index of the key in options, or -1 for any other key. For example,
      // "end" gives 3 and is read as a Long. If a key appears twice, the last value wins.
      when (reader.selectName(options)) {
        // A required property given as an explicit JSON null fails here at once, naming the
        // property and the reader path.
        0 -> type = intAdapter.fromJson(reader) ?: throw unexpectedNull("type", "type", reader)
        1 -> level = intAdapter.fromJson(reader) ?: throw unexpectedNull("level", "level", reader)
        2 -> start = longAdapter.fromJson(reader) ?: throw unexpectedNull("start", "start", reader)
        3 -> end = longAdapter.fromJson(reader) ?: throw unexpectedNull("end", "end", reader)
        // An optional property stays null both when its key is absent and when its value is null.
        4 -> event = nullableStringAdapter.fromJson(reader)
        5 -> instruction = nullableStringAdapter.fromJson(reader)
        6 -> instructionHtml = nullableStringAdapter.fromJson(reader)
        7 -> descriptionText = nullableStringAdapter.fromJson(reader)
        8 -> regions = arrayListOfNowcastRegionAdapter.fromJson(reader) ?: throw
            unexpectedNull("regions", "regions", reader)
        9 -> altitudeStart = nullableIntAdapter.fromJson(reader)
        10 -> altitudeEnd = nullableIntAdapter.fromJson(reader)
        11 -> warnId = nullableStringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // skipValue consumes the whole value, including nested objects or arrays, so the loop
          // resumes at the next name.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Required properties are checked in argument order. For example, {"type":1} passes type and
    // then fails with missingProperty for level.
    return NowcastWarning(
        type = type ?: throw missingProperty("type", "type", reader),
        level = level ?: throw missingProperty("level", "level", reader),
        start = start ?: throw missingProperty("start", "start", reader),
        end = end ?: throw missingProperty("end", "end", reader),
        event = event,
        instruction = instruction,
        instructionHtml = instructionHtml,
        descriptionText = descriptionText,
        regions = regions ?: throw missingProperty("regions", "regions", reader),
        altitudeStart = altitudeStart,
        altitudeEnd = altitudeEnd,
        warnId = warnId
    )
  }

  /**
   * Nullable callers must wrap this adapter with nullSafe(), because a null value throws here.
   */
  override fun toJson(writer: JsonWriter, value_: NowcastWarning?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("type")
    intAdapter.toJson(writer, value_.type)
    writer.name("level")
    intAdapter.toJson(writer, value_.level)
    writer.name("start")
    longAdapter.toJson(writer, value_.start)
    writer.name("end")
    longAdapter.toJson(writer, value_.end)
    writer.name("event")
    nullableStringAdapter.toJson(writer, value_.event)
    writer.name("instruction")
    nullableStringAdapter.toJson(writer, value_.instruction)
    writer.name("instructionHtml")
    nullableStringAdapter.toJson(writer, value_.instructionHtml)
    writer.name("descriptionText")
    nullableStringAdapter.toJson(writer, value_.descriptionText)
    writer.name("regions")
    arrayListOfNowcastRegionAdapter.toJson(writer, value_.regions)
    writer.name("altitudeStart")
    nullableIntAdapter.toJson(writer, value_.altitudeStart)
    writer.name("altitudeEnd")
    nullableIntAdapter.toJson(writer, value_.altitudeEnd)
    writer.name("warnId")
    nullableStringAdapter.toJson(writer, value_.warnId)
    writer.endObject()
  }
}
