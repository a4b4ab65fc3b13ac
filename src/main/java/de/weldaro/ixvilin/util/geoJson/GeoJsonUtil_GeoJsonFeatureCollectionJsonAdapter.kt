/*
 * Reads and writes GeoJsonFeatureCollection as a JSON object with the keys "features" and "type".
 * The features list goes through a list adapter resolved from moshi, which needs RawStringAdapter
 * registered to handle each RawJson element. On reading, unknown keys are skipped, an explicit
 * null throws unexpectedNull and an absent key throws missingProperty.
 */
package de.weldaro.ixvilin.util.geoJson

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import de.weldaro.ixvilin.util.geoJson.GeoJsonUtil.GeoJsonFeatureCollection
import com.squareup.moshi.internal.Util as JsonErrors
import json.RawJson

class GeoJsonUtil_GeoJsonFeatureCollectionJsonAdapter(moshi: Moshi) : JsonAdapter<GeoJsonFeatureCollection>() {
  public override fun toString(): String = buildString(58) {
      append("GeneratedJsonAdapter(").append("GeoJsonUtil.GeoJsonFeatureCollection").append(')')
    }

  /**
   * Index order matters: selectName returns 0 for "features" and 1 for "type", matching the when
   * branches.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("features", "type")

  private val featuresAdapter: JsonAdapter<MutableList<RawJson>> = moshi.adapter(Types.newParameterizedType(List::class.java, RawJson::class.java), emptySet(), "features")

  private val typeAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "type")

  public override fun fromJson(reader: JsonReader): GeoJsonFeatureCollection {
    var features: MutableList<RawJson>? = null
    var type: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> features = featuresAdapter.fromJson(reader) ?: throw JsonErrors.unexpectedNull("features",
            "features", reader)

        1 -> type = typeAdapter.fromJson(reader) ?: throw JsonErrors.unexpectedNull("type", "type", reader)

        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // skipValue discards a whole nested object or array, so unknown members such as "bbox"
          // are dropped and do not survive a round trip.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // If a key repeats, the last value read wins.
    return GeoJsonFeatureCollection(
        features = features ?: throw JsonErrors.missingProperty("features", "features", reader),
        type = type ?: throw JsonErrors.missingProperty("type", "type", reader)
    )
  }

  public override fun toJson(writer: JsonWriter, value_: GeoJsonFeatureCollection?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("features")
    // Output always has "features" before "type", whatever the input order was.
    featuresAdapter.toJson(writer, value_.features)
    writer.name("type")
    typeAdapter.toJson(writer, value_.type)
    writer.endObject()
  }
}
