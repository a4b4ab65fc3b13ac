/*
 * Reads and writes Favorite as a JSON object with six keys, handing each value to an adapter
 * looked up from the Moshi instance passed in. There is one adapter for Int and one for Ort, while
 * a String adapter and a Boolean adapter are each shared by two keys. fromJson fills six nullable
 * locals as keys arrive, skips unknown keys, and constructs Favorite only after the object closes,
 * throwing for any absent key. toJson writes the six keys in declaration order and needs a
 * non-null value.
 */
package de.weldaro.ixvilin.shared.general

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import de.weldaro.ixvilin.shared.map.Ort

public class FavoriteJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<Favorite>() {
  /**
   * Positions 0 to 5 match the when branches in fromJson; reordering this list without them would
   * route values into the wrong fields.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "ort", "weatherstationId",
      "weatherstationName", "wantsPollen", "notificationsEnabled")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType, emptySet(),
      "id")

  private val ortAdapter: JsonAdapter<Ort> = moshi.adapter(Ort::class.java, emptySet(), "ort")

  /**
   * Shared by both weatherstation keys even though the lookup names only weatherstationId.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
      emptySet(), "weatherstationId")

  /**
   * Serves both wantsPollen and notificationsEnabled.
   */
  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType,
      emptySet(), "wantsPollen")

  /**
   * 30 = 21 for the prefix with its opening parenthesis, 8 for Favorite, 1 for the closing
   * parenthesis.
   */
  public override fun toString(): String = buildString(30) {
      append("GeneratedJsonAdapter(").append("Favorite").append(')') }

  public override fun fromJson(reader: JsonReader): Favorite {
    var id: Int? = null
    var ort: Ort? = null
    var weatherstationId: String? = null
    var weatherstationName: String? = null
    var wantsPollen: Boolean? = null
    var notificationsEnabled: Boolean? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // A repeated key keeps its last value; a JSON null for a known key throws at once, naming
      // that key.
      when (reader.selectName(options)) {
        0 -> id = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
        1 -> ort = ortAdapter.fromJson(reader) ?: throw Util.unexpectedNull("ort", "ort", reader)
        2 -> weatherstationId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
            "weatherstationId", "weatherstationId", reader)

        3 -> weatherstationName = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
            "weatherstationName", "weatherstationName", reader)

        4 -> wantsPollen = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
            "wantsPollen", "wantsPollen", reader)

        5 -> notificationsEnabled = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
            "notificationsEnabled", "notificationsEnabled", reader)

        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Absent keys are checked in constructor order, so an object missing both id and ort reports
    // id.
    return Favorite(
        id = id ?: throw Util.missingProperty("id", "id", reader),
        ort = ort ?: throw Util.missingProperty("ort", "ort", reader),
        weatherstationId = weatherstationId ?: throw Util.missingProperty("weatherstationId",
            "weatherstationId", reader),
        weatherstationName = weatherstationName ?: throw Util.missingProperty("weatherstationName",
            "weatherstationName", reader),
        wantsPollen = wantsPollen ?: throw Util.missingProperty("wantsPollen", "wantsPollen",
            reader),
        notificationsEnabled = notificationsEnabled ?: throw Util.missingProperty(
            "notificationsEnabled", "notificationsEnabled", reader)
    )
  }

  public override fun toJson(writer: JsonWriter, value_: Favorite?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    intAdapter.toJson(writer, value_.id)
    writer.name("ort")
    ortAdapter.toJson(writer, value_.ort)
    writer.name("weatherstationId")
    stringAdapter.toJson(writer, value_.weatherstationId)
    writer.name("weatherstationName")
    stringAdapter.toJson(writer, value_.weatherstationName)
    writer.name("wantsPollen")
    booleanAdapter.toJson(writer, value_.wantsPollen)
    writer.name("notificationsEnabled")
    booleanAdapter.toJson(writer, value_.notificationsEnabled)
    writer.endObject()
  }
}
