/*
 * Reads and writes LawinenWarnings as a three-field JSON object through Moshi. fromJson collects
 * time, geoJson and warnings into nullable locals while scanning names in any order, then builds
 * the object once the closing brace is read. Each field must be present and non-null. toJson
 * mirrors this and writes the fields in a fixed order.
 */
package de.weldaro.ixvilin.model

import com.google.gson.JsonElement
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import de.weldaro.ixvilin.shared.map.AvalanchesWarningEntry
import com.squareup.moshi.internal.Util as JsonErrors

class LawinenWarningsJsonAdapter(
  moshi: Moshi
) : JsonAdapter<LawinenWarnings>() {
  /**
   * Indexes 0, 1 and 2 map to the when branches in fromJson, so reordering these names breaks
   * reading.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("time", "geoJson", "warnings")

  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType,
      emptySet(), "time")

  private val jsonElementAdapter: JsonAdapter<JsonElement> = moshi.adapter(JsonElement::class.java,
      emptySet(), "geoJson")

  private val hashMapOfStringAvalanchesWarningEntryAdapter:
      JsonAdapter<HashMap<String, AvalanchesWarningEntry>> = moshi.adapter(Types.newParameterizedType(
      HashMap::class.java, String::class.java, AvalanchesWarningEntry::class.java), emptySet(),
      "warnings")

  override fun toString(): String = buildString(37) {
      append("GeneratedJsonAdapter(").append("LawinenWarnings").append(')')
  }

  /**
   * Locals start as null so that, after the loop, a key that never appeared can be told apart from
   * one that was read.
   */
  override fun fromJson(reader: JsonReader): LawinenWarnings {
    var time: Long? = null
    var geoJson: JsonElement? = null
    var warnings: HashMap<String, AvalanchesWarningEntry>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // A JSON null value throws unexpectedNull at once, while an unmatched name (-1) has both its
      // name and value skipped.
      when (reader.selectName(options)) {
        0 -> time = longAdapter.fromJson(reader) ?:
            throw JsonErrors.unexpectedNull("time", "time", reader)

        1 -> geoJson = jsonElementAdapter.fromJson(reader) ?:
            throw JsonErrors.unexpectedNull("geoJson", "geoJson", reader)

        2 -> warnings = hashMapOfStringAvalanchesWarningEntryAdapter.fromJson(reader) ?:
            throw JsonErrors.unexpectedNull("warnings", "warnings", reader)

        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Each elvis check throws missingProperty for the first absent key in argument order; for
    // example, input with only time fails on geoJson.
    return LawinenWarnings(
        time = time ?: throw JsonErrors.missingProperty("time", "time", reader),
        geoJson = geoJson ?: throw JsonErrors.missingProperty("geoJson", "geoJson", reader),
        warnings = warnings ?: throw JsonErrors.missingProperty("warnings", "warnings", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: LawinenWarnings?) {
    // Writing null is refused; nullSafe() produces an adapter that accepts it.
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("time")
    longAdapter.toJson(writer, value.time)
    writer.name("geoJson")
    jsonElementAdapter.toJson(writer, value.geoJson)
    writer.name("warnings")
    hashMapOfStringAvalanchesWarningEntryAdapter.toJson(writer, value.warnings)
    writer.endObject()
  }
}
