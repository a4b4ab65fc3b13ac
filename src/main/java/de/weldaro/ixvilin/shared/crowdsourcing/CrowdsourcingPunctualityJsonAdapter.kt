/*
 * Converts CrowdsourcingPunctuality to and from a JSON object whose two keys, category and
 * punctuality, both hold strings through one shared String adapter. fromJson gathers each key into
 * a nullable local in whatever order the keys arrive and skips unknown keys. It builds the object
 * only after the closing brace, so an explicit null and an absent key fail with different
 * exceptions. toJson writes both keys in a fixed order and rejects a null value.
 */
package de.weldaro.ixvilin.shared.crowdsourcing

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

public class CrowdsourcingPunctualityJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<CrowdsourcingPunctuality>() {
  /**
   * selectName returns the position in this list: 0 for category, 1 for punctuality, -1 for any
   * other key.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("category", "punctuality")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
      emptySet(), "category")

  /**
   * Capacity 46 is the exact length: 21 for the prefix with its opening parenthesis, 24 for the
   * class name, 1 for the closing one.
   */
  public override fun toString(): String = buildString(46) {
      append("GeneratedJsonAdapter(").append("CrowdsourcingPunctuality").append(')') }

  public override fun fromJson(reader: JsonReader): CrowdsourcingPunctuality {
    var category: String? = null
    var punctuality: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // A repeated key overwrites the earlier value; a JSON null throws here, before the
      // missing-property check is reached.
      when (reader.selectName(options)) {
        0 -> category = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("category",
            "category", reader)

        1 -> punctuality = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("punctuality",
            "punctuality", reader)

        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return CrowdsourcingPunctuality(
        category = category ?: throw Util.missingProperty("category", "category", reader),
        punctuality = punctuality ?: throw Util.missingProperty("punctuality", "punctuality",
            reader)
    )
  }

  public override fun toJson(writer: JsonWriter, value_: CrowdsourcingPunctuality?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("category")
    stringAdapter.toJson(writer, value_.category)
    writer.name("punctuality")
    stringAdapter.toJson(writer, value_.punctuality)
    writer.endObject()
  }
}
