/*
 * Converts PushgroupOrt values to and from JSON objects with four required fields. One string
 * adapter serves the three text fields. The type field goes to the adapter Moshi registers for
 * PushgroupOrtType. Reading tolerates any field order and unknown names, but it throws when a
 * field is null or absent. Writing always emits the four fields in a fixed order.
 */
package de.weldaro.ixvilin.shared.map

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class PushgroupOrtJsonAdapter(moshi: Moshi) : JsonAdapter<PushgroupOrt>() {
  /**
   * Each index that selectName returns maps to the matching branch below.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("pushId", "name", "subtitle",
      "type")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "pushId")

  /**
   * Decoding and validating the type value is left entirely to this adapter.
   */
  private val pushgroupOrtTypeAdapter: JsonAdapter<PushgroupOrtType> =
      moshi.adapter(PushgroupOrtType::class.java, emptySet(), "type")

  override fun toString(): String = buildString(34) {
      append("GeneratedJsonAdapter(").append("PushgroupOrt").append(')') }

  override fun fromJson(reader: JsonReader): PushgroupOrt {
    reader.beginObject()
    var pushId: String? = null
    var name: String? = null
    var subtitle: String? = null
    var type: PushgroupOrtType? = null
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit null throws immediately, and a repeated name keeps its last value.
        0 -> pushId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("pushId", "pushId", reader)
        1 -> name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name", reader)
        2 -> subtitle = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("subtitle", "subtitle", reader)
        3 -> type = pushgroupOrtTypeAdapter.fromJson(reader) ?: throw Util.unexpectedNull("type", "type", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // For example, an object carrying only pushId, name and subtitle throws missingProperty for
    // type.
    return PushgroupOrt(
        pushId = pushId ?: throw Util.missingProperty("pushId", "pushId", reader),
        name = name ?: throw Util.missingProperty("name", "name", reader),
        subtitle = subtitle ?: throw Util.missingProperty("subtitle", "subtitle", reader),
        type = type ?: throw Util.missingProperty("type", "type", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: PushgroupOrt?) {
    // Null cannot be written here; a caller must wrap the adapter with nullSafe.
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("pushId")
    stringAdapter.toJson(writer, value.pushId)
    writer.name("name")
    stringAdapter.toJson(writer, value.name)
    writer.name("subtitle")
    stringAdapter.toJson(writer, value.subtitle)
    writer.name("type")
    pushgroupOrtTypeAdapter.toJson(writer, value.type)
    writer.endObject()
  }
}
