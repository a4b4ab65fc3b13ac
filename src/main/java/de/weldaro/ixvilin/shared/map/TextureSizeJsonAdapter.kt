/*
 * Reads and writes TextureSize as a JSON object with integer width and height, both required and
 * non-null. fromJson fills the two locals in any key order, skips unknown keys and builds the
 * value after the object closes. toJson always writes width before height.
 */
package de.weldaro.ixvilin.shared.map

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull

class TextureSizeJsonAdapter(
moshi: Moshi,
) : JsonAdapter<TextureSize>() {
/**
 * Index 0 is width and 1 is height in the when branches below.
 */
private val options: JsonReader.Options = JsonReader.Options.of("width", "height")

  /**
   * Shared by both width and height.
   */
  private val intAdapter: JsonAdapter<Int> =
      moshi.adapter(Int::class.javaPrimitiveType, emptySet(), "width")

  /**
   * The 21 prefix characters plus 11 for the type name and 1 for the parenthesis give the 33
   * reserved.
   */
  override fun toString(): String = buildString(33) {
      append("GeneratedJsonAdapter(").append("TextureSize").append(')') }

  override fun fromJson(reader: JsonReader): TextureSize? {
    var width: Int? = null
    var height: Int? = null

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> width = intAdapter.fromJson(reader) ?: throw unexpectedNull("width", "width",
            reader)
        1 -> height = intAdapter.fromJson(reader) ?: throw unexpectedNull("height", "height",
            reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A key absent from the object throws here, while an explicit null has already thrown inside
    // the loop.
    return TextureSize(
        width = width ?: throw missingProperty("width", "width", reader),
        height = height ?: throw missingProperty("height", "height", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: TextureSize?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("width")
    intAdapter.toJson(writer, value_.width)
    writer.name("height")
    intAdapter.toJson(writer, value_.height)
    writer.endObject()
  }
}
