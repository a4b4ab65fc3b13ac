/*
 * Converts HochwasserWarnings to and from a JSON object with Moshi. Reading walks the object's
 * names, matches each against a fixed option list and hands the value to one of three inner
 * adapters. Unknown names are skipped, and a repeated key keeps its last value. All four fields
 * are required: an explicit null or an absent key throws. Writing always emits the four fields in
 * the same order.
 */
package de.weldaro.ixvilin.model

import com.google.gson.JsonElement
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import de.weldaro.ixvilin.shared.map.WarningEntry
import com.squareup.moshi.internal.Util as JsonErrors

class HochwasserWarningsJsonAdapter(
  moshi: Moshi
) : JsonAdapter<HochwasserWarnings>() {
  /**
   * Option indexes 0 to 3 follow this order, so it must stay in step with the when branches in
   * fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("time", "geoJson", "warnings",
      "vorabInformation")

  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType,
      emptySet(), "time")

  private val jsonElementAdapter: JsonAdapter<JsonElement> = moshi.adapter(JsonElement::class.java,
      emptySet(), "geoJson")

  /**
   * One map adapter serves both warnings and vorabInformation because they share the same
   * HashMap<String, WarningEntry> type.
   */
  private val hashMapOfStringWarningEntryAdapter: JsonAdapter<HashMap<String, WarningEntry>> =
      moshi.adapter(Types.newParameterizedType(HashMap::class.java, String::class.java,
      WarningEntry::class.java), emptySet(), "warnings")

  override fun toString(): String = buildString(40) {
      append("GeneratedJsonAdapter(").append("HochwasserWarnings").append(')')
  }

  override fun fromJson(reader: JsonReader): HochwasserWarnings {
    var time: Long? = null
    var geoJson: JsonElement? = null
    var warnings: HashMap<String, WarningEntry>? = null
    var vorabInformation: HashMap<String, WarningEntry>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // selectName gives the matched option index, or -1 for any name outside the list.
      when (reader.selectName(options)) {
        0 -> time = longAdapter.fromJson(reader) ?:
            throw JsonErrors.unexpectedNull("time", "time", reader)

        1 -> geoJson = jsonElementAdapter.fromJson(reader) ?:
            throw JsonErrors.unexpectedNull("geoJson", "geoJson", reader)


        2 -> warnings = hashMapOfStringWarningEntryAdapter.fromJson(reader) ?:
            throw JsonErrors.unexpectedNull("warnings", "warnings", reader)

        3 -> vorabInformation = hashMapOfStringWarningEntryAdapter.fromJson(reader) ?:
            throw JsonErrors.unexpectedNull("vorabInformation", "vorabInformation", reader)

        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Missing keys are detected only after the whole object is consumed, so a payload with time
    // but no geoJson fails here, naming geoJson.
    return HochwasserWarnings(
        time = time ?: throw JsonErrors.missingProperty("time", "time", reader),
        geoJson = geoJson ?: throw JsonErrors.missingProperty("geoJson", "geoJson", reader),
        warnings = warnings ?: throw JsonErrors.missingProperty("warnings", "warnings", reader),
        vorabInformation = vorabInformation ?: throw
            JsonErrors.missingProperty("vorabInformation", "vorabInformation", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: HochwasserWarnings?) {
    // Null is rejected rather than written as JSON null; callers that need null output wrap this
    // adapter with nullSafe().
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("time")
    longAdapter.toJson(writer, value.time)
    writer.name("geoJson")
    jsonElementAdapter.toJson(writer, value.geoJson)
    writer.name("warnings")
    hashMapOfStringWarningEntryAdapter.toJson(writer, value.warnings)
    writer.name("vorabInformation")
    hashMapOfStringWarningEntryAdapter.toJson(writer, value.vorabInformation)
    writer.endObject()
  }
}
