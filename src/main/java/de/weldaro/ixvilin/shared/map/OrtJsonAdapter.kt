/*
 * Converts Ort values to and from JSON objects for Moshi. Three delegate adapters are taken from
 * the Moshi instance once, at construction, and handle the String, Float and Boolean fields.
 * fromJson matches each key against a fixed name table, keeps the values in nullable locals and
 * builds the Ort only after the object is closed. toJson writes all nine fields in a fixed order.
 * A JSON null for a field and a field missing from the object both throw instead of falling back
 * to a default, and unknown keys are skipped.
 */
package de.weldaro.ixvilin.shared.map

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.`internal`.Util

public class OrtJsonAdapter(
  moshi: Moshi
) : JsonAdapter<Ort>() {
  /**
   * The index order here must match the when branches in fromJson. selectName returns 0 for
   * "ortId" through 8 for "isInGermany", and -1 for any other key.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("ortId", "name", "landkreis",
      "lat", "lon", "x", "y", "pushId", "isInGermany")

  /**
   * This one String adapter is shared by ortId, name, landkreis and pushId.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "ortId")

  /**
   * This one Float adapter is shared by lat, lon, x and y.
   */
  private val floatAdapter: JsonAdapter<Float> = moshi.adapter(Float::class.java, emptySet(), "lat")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(),
      "isInGermany")

  public override fun toString(): String = buildString(25) {
      append("GeneratedJsonAdapter(").append("Ort").append(')') }

  /**
   * Keys may arrive in any order. A repeated key keeps its last value because each branch
   * overwrites its local, so an object with "x":1 followed by "x":2 yields x = 2.0.
   */
  public override fun fromJson(reader: JsonReader): Ort {
    var ortId: String? = null
    var name: String? = null
    var landkreis: String? = null
    var lat: Float? = null
    var lon: Float? = null
    var x: Float? = null
    var y: Float? = null
    var pushId: String? = null
    var isInGermany: Boolean? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A JSON null value throws here and names the field, so a local is never left null by an
        // explicit null.
        0 -> ortId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("ortId",
            "ortId", reader)
        1 -> name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name",
            "name", reader)
        2 -> landkreis = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
            "landkreis", "landkreis", reader)
        3 -> lat = floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull("lat",
            "lat", reader)
        4 -> lon = floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull("lon", "lon",
            reader)
        5 -> x = floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull("x", "x",
            reader)
        6 -> y = floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull("y", "y",
            reader)
        7 -> pushId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("pushId",
            "pushId", reader)
        8 -> isInGermany = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
            "isInGermany", "isInGermany", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // The value is skipped along with the name, even when it is a nested object or array, so
          // the reader is left on the next key.
          reader.skipValue()
        }
      }
    }
    // The object has to be fully consumed before construction so the reader stays positioned after
    // it.
    reader.endObject()
    // Any key that never appeared leaves its local null. The first such field in constructor order
    // throws a missing-property error, so an object lacking both lat and pushId reports lat.
    return Ort(
        ortId = ortId ?: throw Util.missingProperty("ortId", "ortId", reader),
        name = name ?: throw Util.missingProperty("name", "name", reader),
        landkreis = landkreis ?: throw Util.missingProperty("landkreis", "landkreis",
            reader),
        lat = lat ?: throw Util.missingProperty("lat", "lat", reader),
        lon = lon ?: throw Util.missingProperty("lon", "lon", reader),
        x = x ?: throw Util.missingProperty("x", "x", reader),
        y = y ?: throw Util.missingProperty("y", "y", reader),
        pushId = pushId ?: throw Util.missingProperty("pushId", "pushId", reader),
        isInGermany = isInGermany ?: throw Util.missingProperty("isInGermany",
            "isInGermany", reader)
    )
  }

  /**
   * A null Ort is rejected because this adapter does not accept null values. Otherwise every one
   * of the nine properties is written, in the order Ort declares them.
   */
  public override fun toJson(writer: JsonWriter, value_: Ort?) {
      if (value_ == null) {
          throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
      }
      writer.beginObject()
      writer.name("ortId")
      stringAdapter.toJson(writer, value_.ortId)
      writer.name("name")
      stringAdapter.toJson(writer, value_.name)
      writer.name("landkreis")
      stringAdapter.toJson(writer, value_.landkreis)
      writer.name("lat")
      floatAdapter.toJson(writer, value_.lat)
      writer.name("lon")
      floatAdapter.toJson(writer, value_.lon)
      writer.name("x")
      floatAdapter.toJson(writer, value_.x)
      writer.name("y")
      floatAdapter.toJson(writer, value_.y)
      writer.name("pushId")
      stringAdapter.toJson(writer, value_.pushId)
      writer.name("isInGermany")
      booleanAdapter.toJson(writer, value_.isInGermany)
      writer.endObject()
  }
}
