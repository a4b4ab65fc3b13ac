/*
 * Reads and writes FontLoader.FontCommonData as a JSON object with ten required integer keys and
 * an optional kernings list. fromJson stores each known key in a nullable local, skips unknown
 * keys, and records in mask0 whether kernings was seen. That mask decides between calling the
 * primary constructor directly and calling, by reflection, the Kotlin synthetic constructor that
 * fills in kernings from its declared default. The reflective constructor is looked up once and
 * cached in constructorRef. toJson writes all eleven keys in a fixed order.
 */
package io.ralmetra.mapscore.map.loader

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonReader.Options
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

internal class FontLoader_FontCommonDataJsonAdapter(
  moshi: Moshi
) : JsonAdapter<FontLoader.FontCommonData>() {
  /**
   * Positions 0 to 9 are the integer keys and position 10 is kernings; the same indexes drive the
   * when branches and bit 10 of mask0.
   */
  private val options: Options = Options.of("lineHeight", "base", "scaleW", "scaleH", "pages",
      "packed", "alphaChnl", "redChnl", "blueChnl", "greenChnl", "kernings")

  /**
   * This single int adapter serves all ten integer keys; passing "lineHeight" does not tie it to
   * that key.
   */
  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
      "lineHeight")

  /**
   * Int::class.javaObjectType gives the boxed java.lang.Integer, because list elements cannot be
   * primitive.
   */
  private val kerningsAdapter: JsonAdapter<List<Int>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, Int::class.javaObjectType),
      emptySet(), "kernings")

  /**
   * The field is volatile so that a constructor stored by one thread is visible to others. If two
   * threads race, both look it up and store equivalent results.
   */
  @Volatile
  private var constructorRef: Constructor<FontLoader.FontCommonData>? = null

  public override fun fromJson(reader: JsonReader): FontLoader.FontCommonData {
    var lineHeight: Int? = null
    var base: Int? = null
    var scaleW: Int? = null
    var scaleH: Int? = null
    var pages: Int? = null
    var packed: Int? = null
    var alphaChnl: Int? = null
    var redChnl: Int? = null
    var blueChnl: Int? = null
    var greenChnl: Int? = null
    var kernings: List<Int>? = null
    // Each set bit tells the synthetic constructor to use the declared default for that parameter,
    // and every bit starts set.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> lineHeight = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("lineHeight",
            "lineHeight", reader)
        1 -> base = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("base", "base", reader)
        2 -> scaleW = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("scaleW", "scaleW",
            reader)
        3 -> scaleH = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("scaleH", "scaleH",
            reader)
        4 -> pages = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("pages", "pages",
            reader)
        5 -> packed = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("packed", "packed",
            reader)
        6 -> alphaChnl = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("alphaChnl",
            "alphaChnl", reader)
        7 -> {
          redChnl = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("redChnl", "redChnl",
              reader)
        }
        8 -> blueChnl = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("blueChnl",
            "blueChnl", reader)
        9 -> greenChnl = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("greenChnl",
            "greenChnl", reader)
        10 -> {
          // Unlike the integer keys, kernings has no unexpectedNull check, so a JSON null is
          // stored as null and still counts as supplied.
          kernings = kerningsAdapter.fromJson(reader)
          // This clears only bit 10: for example -1 (0xffffffff) becomes 0xfffffbff, which marks
          // kernings as given.
          mask0 = mask0 and 0xfffffbff.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // The mask equals 0xfffffbff only when kernings appeared. Then every argument is known and the
    // normal constructor is enough; otherwise mask0 is still -1.
    if (mask0 == 0xfffffbff.toInt()) {
      return FontLoader.FontCommonData(
          lineHeight = lineHeight ?: throw Util.missingProperty("lineHeight", "lineHeight", reader),
          base = base ?: throw Util.missingProperty("base", "base", reader),
          scaleW = scaleW ?: throw Util.missingProperty("scaleW", "scaleW", reader),
          scaleH = scaleH ?: throw Util.missingProperty("scaleH", "scaleH", reader),
          pages = pages ?: throw Util.missingProperty("pages", "pages", reader),
          packed = packed ?: throw Util.missingProperty("packed", "packed", reader),
          alphaChnl = alphaChnl ?: throw Util.missingProperty("alphaChnl", "alphaChnl", reader),
          redChnl = redChnl ?: throw Util.missingProperty("redChnl", "redChnl", reader),
          blueChnl = blueChnl ?: throw Util.missingProperty("blueChnl", "blueChnl", reader),
          greenChnl = greenChnl ?: throw Util.missingProperty("greenChnl", "greenChnl", reader),
          kernings = kernings
      )
    } else {
      @Suppress("UNCHECKED_CAST") val localConstructor = if (constructorRef == null) {
        // The parameter types match the synthetic constructor: the eleven properties, then one Int
        // bit mask, then the marker type that keeps its signature distinct.
        val constructor = FontLoader.FontCommonData::class.java.getDeclaredConstructor(Int::class.java,
            Int::class.java, Int::class.java, Int::class.java, Int::class.java, Int::class.java,
            Int::class.java, Int::class.java, Int::class.java, Int::class.java, List::class.java,
            Int::class.java, Util.DEFAULT_CONSTRUCTOR_MARKER)
        this@FontLoader_FontCommonDataJsonAdapter.constructorRef = constructor
        constructor
      } else {
        constructorRef!!
      }
      // Missing integer keys still throw here. kernings is always null on this path and is ignored
      // because its mask bit is set, and the trailing null fills the marker slot.
      return localConstructor.newInstance(
          lineHeight ?: throw Util.missingProperty("lineHeight", "lineHeight", reader),
          base ?: throw Util.missingProperty("base", "base", reader),
          scaleW ?: throw Util.missingProperty("scaleW", "scaleW", reader),
          scaleH ?: throw Util.missingProperty("scaleH", "scaleH", reader),
          pages ?: throw Util.missingProperty("pages", "pages", reader),
          packed ?: throw Util.missingProperty("packed", "packed", reader),
          alphaChnl ?: throw Util.missingProperty("alphaChnl", "alphaChnl", reader),
          redChnl ?: throw Util.missingProperty("redChnl", "redChnl", reader),
          blueChnl ?: throw Util.missingProperty("blueChnl", "blueChnl", reader),
          greenChnl ?: throw Util.missingProperty("greenChnl", "greenChnl", reader),
          kernings,
          mask0,
          null
      )
    }
  }

  public override fun toJson(writer: JsonWriter, value: FontLoader.FontCommonData?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("lineHeight")
    intAdapter.toJson(writer, value.lineHeight)
    writer.name("base")
    intAdapter.toJson(writer, value.base)
    writer.name("scaleW")
    intAdapter.toJson(writer, value.scaleW)
    writer.name("scaleH")
    intAdapter.toJson(writer, value.scaleH)
    writer.name("pages")
    intAdapter.toJson(writer, value.pages)
    writer.name("packed")
    intAdapter.toJson(writer, value.packed)
    writer.name("alphaChnl")
    intAdapter.toJson(writer, value.alphaChnl)
    writer.name("redChnl")
    intAdapter.toJson(writer, value.redChnl)
    writer.name("blueChnl")
    intAdapter.toJson(writer, value.blueChnl)
    writer.name("greenChnl")
    intAdapter.toJson(writer, value.greenChnl)
    writer.name("kernings")
    kerningsAdapter.toJson(writer, value.kernings)
    writer.endObject()
  }

  /**
   * 47 = 21 for the prefix + 25 for the type name + 1 for the parenthesis.
   */
  public override fun toString(): String = buildString(47) {
      append("GeneratedJsonAdapter(").append("FontLoader.FontCommonData").append(')')
    }
}
