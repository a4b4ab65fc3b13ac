/*
 * Converts OrteSearchResult to and from JSON objects with the two keys orte and showAlwaysCount.
 * The list goes through an adapter Moshi builds for ArrayList of Ort, which uses the adapter Moshi
 * resolves for Ort for each element. Both keys are required, neither may be JSON null, and unknown
 * keys are skipped.
 */
package de.weldaro.ixvilin.shared.map

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.`internal`.Util

public class OrteSearchResultJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<OrteSearchResult>() {
  private val options: JsonReader.Options = JsonReader.Options.of("orte", "showAlwaysCount")

  /**
   * The parameterized type keeps Ort as the element type, so the list adapter reads each array
   * element as an Ort.
   */
  private val arrayListOfOrtAdapter: JsonAdapter<ArrayList<Ort>> =
      moshi.adapter(Types.newParameterizedType(ArrayList::class.java, Ort::class.java), emptySet(),
      "orte")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
      "showAlwaysCount")

  public override fun toString(): String = buildString(38) {
      append("GeneratedJsonAdapter(").append("OrteSearchResult").append(')') }

  /**
   * A repeated key keeps its last value. showAlwaysCount has no default, so an object without it
   * fails even when orte is present.
   */
  public override fun fromJson(reader: JsonReader): OrteSearchResult {
    var orte: ArrayList<Ort>? = null
    var showAlwaysCount: Int? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> orte = arrayListOfOrtAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("orte", "orte", reader)
        1 -> showAlwaysCount = intAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("showAlwaysCount", "showAlwaysCount", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A missing orte is reported before a missing showAlwaysCount.
    return OrteSearchResult(
        orte = orte ?: throw Util.missingProperty("orte", "orte", reader),
        showAlwaysCount = showAlwaysCount ?: throw Util.missingProperty("showAlwaysCount",
            "showAlwaysCount", reader)
    )
  }

  public override fun toJson(writer: JsonWriter, value_: OrteSearchResult?) {
      if (value_ == null) {
          throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
      }
      writer.beginObject()
      writer.name("orte")
      arrayListOfOrtAdapter.toJson(writer, value_.orte)
      writer.name("showAlwaysCount")
      intAdapter.toJson(writer, value_.showAlwaysCount)
      writer.endObject()
  }
}
