/*
 * Maps TidenMapEntry to and from a JSON object with pegelId, lat, lon, name and the list
 * astroHwNwBerechnung. fromJson walks the object key by key, stores each value in a nullable
 * local, skips unknown keys and constructs the entry only after the closing brace, throwing if any
 * key was absent or null. toJson emits the five keys in declaration order. It hands the list to an
 * adapter Moshi resolves for ArrayList of AstroTidenBerechnung, so each element is converted by
 * whatever adapter Moshi holds for that element type.
 */
package de.weldaro.ixvilin.shared.map

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull

class TidenMapEntryJsonAdapter(
moshi: Moshi,
) : JsonAdapter<TidenMapEntry>() {
/**
 * The position of each name is the number matched in fromJson's when; for example, name is 3.
 */
private val options: JsonReader.Options = JsonReader.Options.of("pegelId", "lat", "lon", "name",
      "astroHwNwBerechnung")

  /**
   * Used for both pegelId and name.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(
      String::class.java, emptySet(), "pegelId")

  /**
   * lat and lon share this Double adapter.
   */
  private val doubleAdapter: JsonAdapter<Double> =
      moshi.adapter(Double::class.javaPrimitiveType, emptySet(), "lat")

  /**
   * The parameterized type asks Moshi for a list adapter whose element adapter is looked up for
   * AstroTidenBerechnung.
   */
  private val arrayListOfAstroTidenBerechnungAdapter:
      JsonAdapter<ArrayList<AstroTidenBerechnung>> =
      moshi.adapter(Types.newParameterizedType(ArrayList::class.java, AstroTidenBerechnung::class.java),
      emptySet(), "astroHwNwBerechnung")

  /**
   * 21 + 13 + 1 = 35 characters, the exact length of the returned text.
   */
  override fun toString(): String = buildString(35) {
      append("GeneratedJsonAdapter(").append("TidenMapEntry").append(')') }

  override fun fromJson(reader: JsonReader): TidenMapEntry? {
    var pegelId: String? = null
    var lat: Double? = null
    var lon: Double? = null
    var name: String? = null
    var astroHwNwBerechnung: ArrayList<AstroTidenBerechnung>? = null

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> pegelId = stringAdapter.fromJson(reader) ?: throw unexpectedNull("pegelId",
            "pegelId", reader)
        1 -> lat = doubleAdapter.fromJson(reader) ?: throw unexpectedNull("lat", "lat", reader)
        2 -> lon = doubleAdapter.fromJson(reader) ?: throw unexpectedNull("lon", "lon", reader)
        3 -> name = stringAdapter.fromJson(reader) ?: throw unexpectedNull("name", "name",
            reader)
        // An empty JSON array passes and yields an empty list; only a JSON null throws.
        4 -> astroHwNwBerechnung = arrayListOfAstroTidenBerechnungAdapter.fromJson(reader) ?:
            throw unexpectedNull("astroHwNwBerechnung", "astroHwNwBerechnung", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return TidenMapEntry(
        pegelId = pegelId ?: throw missingProperty("pegelId", "pegelId", reader),
        lat = lat ?: throw missingProperty("lat", "lat", reader),
        lon = lon ?: throw missingProperty("lon", "lon", reader),
        name = name ?: throw missingProperty("name", "name", reader),
        astroHwNwBerechnung = astroHwNwBerechnung ?: throw missingProperty("astroHwNwBerechnung",
            "astroHwNwBerechnung", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: TidenMapEntry?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("pegelId")
    stringAdapter.toJson(writer, value_.pegelId)
    writer.name("lat")
    doubleAdapter.toJson(writer, value_.lat)
    writer.name("lon")
    doubleAdapter.toJson(writer, value_.lon)
    writer.name("name")
    stringAdapter.toJson(writer, value_.name)
    writer.name("astroHwNwBerechnung")
    arrayListOfAstroTidenBerechnungAdapter.toJson(writer, value_.astroHwNwBerechnung)
    writer.endObject()
  }
}
