/*
 * Maps the top-level font JSON object to FontLoader.FontDataJson, whose five keys (chars, pages,
 * info, common and distanceField) are all required. Each value is parsed by a delegate adapter
 * that Moshi supplies at construction, so nested glyph, info, common and distance-field objects
 * are decoded by their own adapters. This class only routes keys and checks that each is present.
 * toJson writes the same five keys, in a fixed order, through those same delegates.
 */
package io.ralmetra.mapscore.map.loader

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonReader.Options
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

internal class FontLoader_FontDataJsonJsonAdapter(
  moshi: Moshi
) : JsonAdapter<FontLoader.FontDataJson>() {
  /**
   * Positions 0 to 4 in this list are the values selectName returns and the when branches in
   * fromJson match on.
   */
  private val options: Options = Options.of("chars", "pages", "info", "common", "distanceField")

  /**
   * Types.newParameterizedType builds the List<FontGlyphJsonData> type, so Moshi returns a list
   * adapter that hands each element to the glyph type's adapter.
   */
  private val charsAdapter: JsonAdapter<List<FontLoader.FontGlyphJsonData>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, FontLoader.FontGlyphJsonData::class.java),
      emptySet(), "chars")

  private val pagesAdapter: JsonAdapter<List<String>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(),
      "pages")

  private val infoAdapter: JsonAdapter<FontLoader.FontInfoData> =
      moshi.adapter(FontLoader.FontInfoData::class.java, emptySet(), "info")

  private val commonAdapter: JsonAdapter<FontLoader.FontCommonData> =
      moshi.adapter(FontLoader.FontCommonData::class.java, emptySet(), "common")

  private val distanceFieldAdapter: JsonAdapter<FontLoader.DistanceFieldData> =
      moshi.adapter(FontLoader.DistanceFieldData::class.java, emptySet(), "distanceField")

  public override fun fromJson(reader: JsonReader): FontLoader.FontDataJson {
    var chars: List<FontLoader.FontGlyphJsonData>? = null
    var pages: List<String>? = null
    var info: FontLoader.FontInfoData? = null
    var common: FontLoader.FontCommonData? = null
    var distanceField: FontLoader.DistanceFieldData? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A JSON null for any key throws via Util.unexpectedNull, and a repeated key replaces the
        // earlier value.
        0 -> chars = charsAdapter.fromJson(reader) ?: throw Util.unexpectedNull("chars", "chars",
            reader)
        1 -> pages = pagesAdapter.fromJson(reader) ?: throw Util.unexpectedNull("pages", "pages",
            reader)
        2 -> info = infoAdapter.fromJson(reader) ?: throw Util.unexpectedNull("info", "info",
            reader)
        3 -> common = commonAdapter.fromJson(reader) ?: throw Util.unexpectedNull("common",
            "common", reader)
        4 -> distanceField = distanceFieldAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
            "distanceField", "distanceField", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Missing keys are reported here, after endObject, in parameter order. If both chars and pages
    // are absent, the error for chars is the one thrown.
    return FontLoader.FontDataJson(
        chars = chars ?: throw Util.missingProperty("chars", "chars", reader),
        pages = pages ?: throw Util.missingProperty("pages", "pages", reader),
        info = info ?: throw Util.missingProperty("info", "info", reader),
        common = common ?: throw Util.missingProperty("common", "common", reader),
        distanceField = distanceField ?: throw Util.missingProperty("distanceField",
            "distanceField", reader)
    )
  }

  public override fun toJson(writer: JsonWriter, value: FontLoader.FontDataJson?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("chars")
    charsAdapter.toJson(writer, value.chars)
    writer.name("pages")
    pagesAdapter.toJson(writer, value.pages)
    writer.name("info")
    infoAdapter.toJson(writer, value.info)
    writer.name("common")
    commonAdapter.toJson(writer, value.common)
    writer.name("distanceField")
    distanceFieldAdapter.toJson(writer, value.distanceField)
    writer.endObject()
  }

  /**
   * 45 = 21 for the prefix + 23 for the type name + 1 for the parenthesis.
   */
  public override fun toString(): String = buildString(45) {
      append("GeneratedJsonAdapter(").append("FontLoader.FontDataJson").append(')')
    }
}
