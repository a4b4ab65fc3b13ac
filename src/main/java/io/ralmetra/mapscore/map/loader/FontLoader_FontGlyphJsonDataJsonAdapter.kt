/*
 * Converts one glyph entry of the font JSON, made of ten integer keys plus a string char, to and
 * from FontLoader.FontGlyphJsonData. fromJson scans the object key by key, stores each known value
 * in a nullable local and skips the rest. It builds the result only when all eleven keys were
 * present with non-null values. The integer fields share one delegate adapter and char uses a
 * string adapter, both fetched from Moshi once at construction. toJson writes all eleven keys back
 * in a fixed order.
 */
package io.ralmetra.mapscore.map.loader

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonReader.Options
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class FontLoader_FontGlyphJsonDataJsonAdapter(
  moshi: Moshi
) : JsonAdapter<FontLoader.FontGlyphJsonData>() {
  /**
   * selectName returns the position in this list, from 0 for id to 10 for y. The when branches in
   * fromJson rely on this order, so inserting a key means renumbering the branches.
   */
  private val options: Options = Options.of("id", "index", "char", "width", "height", "xoffset",
      "yoffset", "xadvance", "chnl", "x", "y")

  /**
   * This one int adapter is reused for all ten integer fields; passing "id" does not restrict it
   * to that key.
   */
  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "id")

  /**
   * char is read as a JSON string, not as an integer code.
   */
  private val charAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "char")

  public override fun fromJson(reader: JsonReader): FontLoader.FontGlyphJsonData {
    var id: Int? = null
    var index: Int? = null
    var char: String? = null
    var width: Int? = null
    var height: Int? = null
    var xoffset: Int? = null
    var yoffset: Int? = null
    var xadvance: Int? = null
    var chnl: Int? = null
    var x: Int? = null
    var y: Int? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // Keys may arrive in any order. A repeated key overwrites the earlier value, and a JSON null
      // throws immediately via Util.unexpectedNull.
      when (reader.selectName(options)) {
        0 -> id = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
        1 -> index = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("index", "index",
            reader)
        2 -> char = charAdapter.fromJson(reader) ?: throw Util.unexpectedNull("char", "char",
            reader)
        3 -> width = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("width", "width",
            reader)
        4 -> height = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("height", "height",
            reader)
        5 -> xoffset = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("xoffset",
            "xoffset", reader)
        6 -> yoffset = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("yoffset",
            "yoffset", reader)
        7 -> xadvance = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("xadvance",
            "xadvance", reader)
        8 -> chnl = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("chnl", "chnl", reader)
        9 -> x = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("x", "x", reader)
        10 -> y = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("y", "y", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Every field is required. For example, an object lacking y is read to its end, and then
    // Util.missingProperty("y", ...) throws here.
    return FontLoader.FontGlyphJsonData(
        id = id ?: throw Util.missingProperty("id", "id", reader),
        index = index ?: throw Util.missingProperty("index", "index", reader),
        char = char ?: throw Util.missingProperty("char", "char", reader),
        width = width ?: throw Util.missingProperty("width", "width", reader),
        height = height ?: throw Util.missingProperty("height", "height", reader),
        xoffset = xoffset ?: throw Util.missingProperty("xoffset", "xoffset", reader),
        yoffset = yoffset ?: throw Util.missingProperty("yoffset", "yoffset", reader),
        xadvance = xadvance ?: throw Util.missingProperty("xadvance", "xadvance", reader),
        chnl = chnl ?: throw Util.missingProperty("chnl", "chnl", reader),
        x = x ?: throw Util.missingProperty("x", "x", reader),
        y = y ?: throw Util.missingProperty("y", "y", reader)
    )
  }

  public override fun toJson(writer: JsonWriter, value: FontLoader.FontGlyphJsonData?) {
    // A null value is rejected rather than written as JSON null, so callers that need nullable
    // output must wrap this adapter.
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    intAdapter.toJson(writer, value.id)
    writer.name("index")
    intAdapter.toJson(writer, value.index)
    writer.name("char")
    charAdapter.toJson(writer, value.char)
    writer.name("width")
    intAdapter.toJson(writer, value.width)
    writer.name("height")
    intAdapter.toJson(writer, value.height)
    writer.name("xoffset")
    intAdapter.toJson(writer, value.xoffset)
    writer.name("yoffset")
    intAdapter.toJson(writer, value.yoffset)
    writer.name("xadvance")
    intAdapter.toJson(writer, value.xadvance)
    writer.name("chnl")
    intAdapter.toJson(writer, value.chnl)
    writer.name("x")
    intAdapter.toJson(writer, value.x)
    writer.name("y")
    intAdapter.toJson(writer, value.y)
    writer.endObject()
  }

  /**
   * 50 = 21 for the prefix + 28 for the type name + 1 for the parenthesis.
   */
  public override fun toString(): String = buildString(50) {
      append("GeneratedJsonAdapter(").append("FontLoader.FontGlyphJsonData").append(')')
    }
}
