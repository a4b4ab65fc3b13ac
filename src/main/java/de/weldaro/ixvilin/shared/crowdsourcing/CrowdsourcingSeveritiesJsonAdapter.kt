/*
 * Maps CrowdsourcingSeverities to a JSON object with the string keys category and auspraegung and
 * back, sharing one String adapter for both. Reading fills nullable locals in whatever order the
 * keys arrive and drops unknown keys together with their values. Completeness is checked only
 * after endObject, so an object lacking both keys reports category first, in constructor order.
 * Writing emits both keys in a fixed order.
 */
package de.weldaro.ixvilin.shared.crowdsourcing

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

public class CrowdsourcingSeveritiesJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<CrowdsourcingSeverities>() {
  /**
   * The index order here decides the when branches in fromJson: 0 is category, 1 is auspraegung.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("category", "auspraegung")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
      emptySet(), "category")

  /**
   * 45 = 21 for the prefix with its opening parenthesis, 23 for the class name, 1 for the closing
   * parenthesis.
   */
  public override fun toString(): String = buildString(45) {
      append("GeneratedJsonAdapter(").append("CrowdsourcingSeverities").append(')') }

  public override fun fromJson(reader: JsonReader): CrowdsourcingSeverities {
    var category: String? = null
    var auspraegung: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> category = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("category",
            "category", reader)

        1 -> auspraegung = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("auspraegung",
            "auspraegung", reader)

        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return CrowdsourcingSeverities(
        category = category ?: throw Util.missingProperty("category", "category", reader),
        auspraegung = auspraegung ?: throw Util.missingProperty("auspraegung", "auspraegung",
            reader)
    )
  }

  public override fun toJson(writer: JsonWriter, value_: CrowdsourcingSeverities?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("category")
    stringAdapter.toJson(writer, value_.category)
    writer.name("auspraegung")
    stringAdapter.toJson(writer, value_.auspraegung)
    writer.endObject()
  }
}
