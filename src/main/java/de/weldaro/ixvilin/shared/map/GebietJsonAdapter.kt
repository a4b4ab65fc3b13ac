/*
 * Converts a Gebiet to and from a JSON object with the keys "id", "level", "polygon" and
 * "triangles". fromJson walks the object once, storing each known key's value in a nullable local
 * and skipping unknown keys. It then builds the Gebiet only if all four values were present and
 * non-null. toJson writes the four keys in that fixed order. It uses the same four sub-adapters,
 * which are created once from the Moshi instance.
 */
package de.weldaro.ixvilin.shared.map

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util as JsonErrors

public class GebietJsonAdapter(
  moshi: Moshi
) : JsonAdapter<Gebiet>() {
  private val options: JsonReader.Options = JsonReader.Options.of("id", "level", "polygon",
      "triangles")

  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(), "id")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "level")

  /**
   * Double::class.javaObjectType yields java.lang.Double. List elements must be boxed, whereas
   * Double::class.java is the primitive double.
   */
  private val arrayListOfDoubleAdapter: JsonAdapter<ArrayList<Double>> =
      moshi.adapter(Types.newParameterizedType(ArrayList::class.java, Double::class.javaObjectType),
      emptySet(), "polygon")

  private val arrayListOfIntAdapter: JsonAdapter<ArrayList<Int>> =
      moshi.adapter(Types.newParameterizedType(ArrayList::class.java, Int::class.javaObjectType), emptySet(),
      "triangles")

  /**
   * Capacity 28 matches the result exactly: 21 prefix characters, 6 for Gebiet and 1 for the
   * parenthesis.
   */
  public override fun toString(): String = buildString(28) {
      append("GeneratedJsonAdapter(").append("Gebiet").append(')')
    }

  public override fun fromJson(reader: JsonReader): Gebiet {
    var id: Long? = null
    var level: Int? = null
    var polygon: ArrayList<Double>? = null
    var triangles: ArrayList<Int>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A JSON null for any of the four keys throws immediately rather than counting as absent.
        // A repeated key keeps its last value.
        0 -> id = longAdapter.fromJson(reader) ?: throw JsonErrors.unexpectedNull("id", "id", reader)
        1 -> level = intAdapter.fromJson(reader) ?: throw JsonErrors.unexpectedNull("level", "level", reader)
        2 -> polygon = arrayListOfDoubleAdapter.fromJson(reader) ?: throw JsonErrors.unexpectedNull("polygon",
            "polygon", reader)
        3 -> triangles = arrayListOfIntAdapter.fromJson(reader) ?: throw JsonErrors.unexpectedNull("triangles",
            "triangles", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Missing keys are reported in declaration order, so an object that has only "level" fails on
    // id.
    return Gebiet(
        id = id ?: throw JsonErrors.missingProperty("id", "id", reader),
        level = level ?: throw JsonErrors.missingProperty("level", "level", reader),
        polygon = polygon ?: throw JsonErrors.missingProperty("polygon", "polygon", reader),
        triangles = triangles ?: throw JsonErrors.missingProperty("triangles", "triangles", reader)
    )
  }

  public override fun toJson(writer: JsonWriter, value_: Gebiet?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    longAdapter.toJson(writer, value_.id)
    writer.name("level")
    intAdapter.toJson(writer, value_.level)
    writer.name("polygon")
    arrayListOfDoubleAdapter.toJson(writer, value_.polygon)
    writer.name("triangles")
    arrayListOfIntAdapter.toJson(writer, value_.triangles)
    writer.endObject()
  }
}
