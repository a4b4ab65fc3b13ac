/*
 * Converts a distance-field descriptor between FontLoader.DistanceFieldData and a JSON object with
 * the keys fieldType and distanceRange. fromJson reads the object once, keeps the last value seen
 * for each known key and skips any other key, then builds the value, so both keys must be present
 * and non-null. toJson writes the two keys back in a fixed order through the delegate adapters
 * fetched from Moshi at construction.
 */
package io.ralmetra.mapscore.map.loader

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonReader.Options
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class FontLoader_DistanceFieldDataJsonAdapter(
  moshi: Moshi
) : JsonAdapter<FontLoader.DistanceFieldData>() {
  /**
   * selectName returns the position of a name in this list (0 for fieldType, 1 for distanceRange),
   * and the when branches in fromJson depend on that order.
   */
  private val options: Options = Options.of("fieldType", "distanceRange")

  private val fieldTypeAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
      emptySet(), "fieldType")

  private val distanceRangeAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
      "distanceRange")

  public override fun fromJson(reader: JsonReader): FontLoader.DistanceFieldData {
    var fieldType: String? = null
    var distanceRange: Int? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // A JSON null for either key throws at once via Util.unexpectedNull, while a missing key is
      // reported only after the whole object has been read.
      when (reader.selectName(options)) {
        0 -> fieldType = fieldTypeAdapter.fromJson(reader) ?: throw Util.unexpectedNull("fieldType",
            "fieldType", reader)
        1 -> distanceRange = distanceRangeAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
            "distanceRange", "distanceRange", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return FontLoader.DistanceFieldData(
        fieldType = fieldType ?: throw Util.missingProperty("fieldType", "fieldType", reader),
        distanceRange = distanceRange ?:
            throw Util.missingProperty("distanceRange", "distanceRange", reader)
    )
  }

  public override fun toJson(writer: JsonWriter, value: FontLoader.DistanceFieldData?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("fieldType")
    fieldTypeAdapter.toJson(writer, value.fieldType)
    writer.name("distanceRange")
    distanceRangeAdapter.toJson(writer, value.distanceRange)
    writer.endObject()
  }

  /**
   * The capacity of 50 is the exact result length: 21 for the prefix, 28 for the type name and 1
   * for the closing parenthesis.
   */
  public override fun toString(): String = buildString(50) {
      append("GeneratedJsonAdapter(").append("FontLoader.DistanceFieldData").append(')')
    }
}
