/*
 * Converts VersionedHtmlResponse to and from a JSON object whose two fields are both strings.
 * fromJson matches each name against the fixed options table and collects the matching field. It
 * builds the object only after the closing brace is consumed. toJson writes both fields through
 * the same String adapter.
 */
package de.weldaro.ixvilin.controller.common

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

@Suppress("NAME_SHADOWING")
class VersionedHtmlResponseJsonAdapter(
  moshi: Moshi
) : JsonAdapter<VersionedHtmlResponse>() {
  /**
   * Index order matters, because selectName returns 0 for content and 1 for version.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("content", "version")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "content")

  override fun fromJson(reader: JsonReader): VersionedHtmlResponse {
    var content: String? = null
    var version: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // A repeated name overwrites the earlier value, and a JSON null throws instead of leaving
      // the field unset.
      when (reader.selectName(options)) {
        0 -> content = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("content",
            "content", reader)
        1 -> version = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("version",
            "version", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A field absent from the object fails here; for example, {"content":"x"} throws for version.
    return VersionedHtmlResponse(
        content = content ?: throw Util.missingProperty("content", "content", reader),
        version = version ?: throw Util.missingProperty("version", "version", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: VersionedHtmlResponse?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("content")
    // Content is always written before version.
    stringAdapter.toJson(writer, value_.content)
    writer.name("version")
    stringAdapter.toJson(writer, value_.version)
    writer.endObject()
  }

  override fun toString(): String = buildString(43) {
      append("GeneratedJsonAdapter(").append("VersionedHtmlResponse").append(')')
    }
}
