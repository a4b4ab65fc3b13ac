/*
 * Reads and writes StrassenwetterData as a JSON object through Moshi. Names are mapped to indices
 * through options, values land in nullable locals, and the constructor runs after endObject. Each
 * of the five properties must be present and non-null: a JSON null throws unexpectedNull inside
 * the loop, and an absent key throws missingProperty afterwards. The kondition value is handed to
 * whatever adapter the Moshi instance resolves for StrassenwetterKondition. toJson emits the five
 * names in declaration order and rejects a null value.
 */
package de.weldaro.ixvilin.shared.map

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.`internal`.Util.missingProperty
import com.squareup.moshi.`internal`.Util.unexpectedNull

class StrassenwetterDataJsonAdapter(moshi: Moshi) : JsonAdapter<StrassenwetterData>() {
  /**
   * The when branches in fromJson use indices 0 to 4 in exactly this order.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("name", "kondition",
      "airTemperature", "roadSurfaceTemperature", "dewPointTemperature")
  private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
      emptySet(), "name")
  private val strassenwetterKonditionAdapter: JsonAdapter<StrassenwetterKondition> =
      moshi.adapter<StrassenwetterKondition>(StrassenwetterKondition::class.java, emptySet(),
      "kondition")
  /**
   * One float adapter covers airTemperature, roadSurfaceTemperature and dewPointTemperature.
   */
  private val floatAdapter: JsonAdapter<Float> = moshi.adapter<Float>(Float::class.javaPrimitiveType,
      emptySet(), "airTemperature")

  /**
   * 40 is 21 for "GeneratedJsonAdapter(", 18 for "StrassenwetterData" and 1 for the closing
   * parenthesis.
   */
  override fun toString(): String = buildString(40) {
      append("GeneratedJsonAdapter(").append("StrassenwetterData").append(')')
  }

  override fun fromJson(reader: JsonReader): StrassenwetterData {
    var name: String? = null
    var kondition: StrassenwetterKondition? = null
    var airTemperature: Float? = null
    var roadSurfaceTemperature: Float? = null
    var dewPointTemperature: Float? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // If a key repeats, the later value overwrites the earlier one.
        0 -> name = stringAdapter.fromJson(reader) ?: throw unexpectedNull("name", "name", reader)
        1 -> kondition = strassenwetterKonditionAdapter.fromJson(reader) ?: throw
            unexpectedNull("kondition", "kondition", reader)
        2 -> airTemperature = floatAdapter.fromJson(reader) ?: throw unexpectedNull("airTemperature",
            "airTemperature", reader)
        3 -> roadSurfaceTemperature = floatAdapter.fromJson(reader) ?: throw
            unexpectedNull("roadSurfaceTemperature", "roadSurfaceTemperature", reader)
        4 -> dewPointTemperature = floatAdapter.fromJson(reader) ?: throw
            unexpectedNull("dewPointTemperature", "dewPointTemperature", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Checks run in argument order, so an object holding only name and kondition passes the loop
    // and then fails here on airTemperature.
    return StrassenwetterData(
        name = name ?: throw missingProperty("name", "name", reader),
        kondition = kondition ?: throw missingProperty("kondition", "kondition", reader),
        airTemperature = airTemperature ?: throw missingProperty("airTemperature", "airTemperature",
            reader),
        roadSurfaceTemperature = roadSurfaceTemperature ?: throw
            missingProperty("roadSurfaceTemperature", "roadSurfaceTemperature", reader),
        dewPointTemperature = dewPointTemperature ?: throw
            missingProperty("dewPointTemperature", "dewPointTemperature", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: StrassenwetterData?) {
    // A nullable StrassenwetterData must go through nullSafe() instead.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("name")
    stringAdapter.toJson(writer, value_.name)
    writer.name("kondition")
    strassenwetterKonditionAdapter.toJson(writer, value_.kondition)
    writer.name("airTemperature")
    floatAdapter.toJson(writer, value_.airTemperature)
    writer.name("roadSurfaceTemperature")
    floatAdapter.toJson(writer, value_.roadSurfaceTemperature)
    writer.name("dewPointTemperature")
    floatAdapter.toJson(writer, value_.dewPointTemperature)
    writer.endObject()
  }
}
