/*
 * Reads and writes TouchEventLegacy as a JSON object with a pointer array and an action. Both
 * values are delegated to adapters Moshi resolves for TouchLocationLegacy lists and for
 * TouchActionLegacy, fetched once at construction. The event is built only after the object is
 * fully consumed, and both keys are required and must not be null.
 */
package de.weldaro.ixvilin.shared.map

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull

class TouchEventLegacyJsonAdapter(
moshi: Moshi,
) : JsonAdapter<TouchEventLegacy>() {
/**
 * pointer matches branch 0 and action matches branch 1.
 */
private val options: JsonReader.Options = JsonReader.Options.of("pointer", "action")

  private val arrayListOfTouchLocationLegacyAdapter:
      JsonAdapter<ArrayList<TouchLocationLegacy>> =
      moshi.adapter(Types.newParameterizedType(ArrayList::class.java, TouchLocationLegacy::class.java),
      emptySet(), "pointer")

  /**
   * How action appears in JSON is decided by whatever adapter Moshi returns for TouchActionLegacy.
   */
  private val touchActionLegacyAdapter: JsonAdapter<TouchActionLegacy> =
      moshi.adapter(TouchActionLegacy::class.java, emptySet(), "action")

  /**
   * 21 + 16 + 1 = 38 characters, the exact length built.
   */
  override fun toString(): String = buildString(38) {
      append("GeneratedJsonAdapter(").append("TouchEventLegacy").append(')') }

  override fun fromJson(reader: JsonReader): TouchEventLegacy? {
    var pointer: ArrayList<TouchLocationLegacy>? = null
    var action: TouchActionLegacy? = null

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> pointer = arrayListOfTouchLocationLegacyAdapter.fromJson(reader) ?:
            throw unexpectedNull("pointer", "pointer", reader)
        1 -> action = touchActionLegacyAdapter.fromJson(reader) ?: throw unexpectedNull("action",
            "action", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return TouchEventLegacy(
        pointer = pointer ?: throw missingProperty("pointer", "pointer", reader),
        action = action ?: throw missingProperty("action", "action", reader)
    )
  }

  /**
   * Writes pointer then action; a null event throws rather than writing JSON null.
   */
  override fun toJson(writer: JsonWriter, value_: TouchEventLegacy?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("pointer")
    arrayListOfTouchLocationLegacyAdapter.toJson(writer, value_.pointer)
    writer.name("action")
    touchActionLegacyAdapter.toJson(writer, value_.action)
    writer.endObject()
  }
}
