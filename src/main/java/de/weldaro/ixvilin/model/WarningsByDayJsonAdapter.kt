/*
 * Reads and writes WarningsByDay as a JSON object with one "warnings" field, which maps strings to
 * WarningInfo lists. While reading, a bit mask records which properties were present. If all were
 * present, the plain constructor is called. Otherwise a reflectively found constructor takes the
 * mask and supplies the declared default, and that constructor is looked up once and cached.
 */
package de.weldaro.ixvilin.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import java.lang.reflect.Constructor
import java.util.HashMap
import com.squareup.moshi.internal.Util as JsonErrors

class WarningsByDayJsonAdapter(
  moshi: Moshi
) : JsonAdapter<WarningsByDay>() {
  /**
   * Volatile so that a constructor cached by one thread is seen by others; a race at worst repeats
   * the lookup.
   */
  @Volatile
  private var constructorRef: Constructor<WarningsByDay>? = null

  private val options: JsonReader.Options = JsonReader.Options.of("warnings")

  private val hashMapOfStringListOfWarningInfoAdapter: JsonAdapter<HashMap<String, List<WarningInfo>>> =
      moshi.adapter(Types.newParameterizedType(
      HashMap::class.java,
      String::class.java,
      Types.newParameterizedType(List::class.java, WarningInfo::class.java)
  ), emptySet(), "warnings")

  override fun toString(): String = "GeneratedJsonAdapter(WarningsByDay)"

  override fun fromJson(reader: JsonReader): WarningsByDay {
    var warnings: HashMap<String, List<WarningInfo>>? = null
    // Bit 0 is cleared once "warnings" has been read.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          warnings = hashMapOfStringListOfWarningInfoAdapter.fromJson(reader)
          if (warnings == null) throw JsonErrors.unexpectedNull("warnings", "warnings", reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // mask0 starts as -1 with all bits set, and reading "warnings" clears bit 0 to give
    // 0xfffffffe, so equality means the field was present.
    if (mask0 == 0xfffffffe.toInt()) {
      return WarningsByDay(
          warnings = warnings as HashMap<String, List<WarningInfo>>
      )
    }
    // Missing properties fall back to the defaults of the synthetic constructor.
    val localConstructor: Constructor<WarningsByDay> = this.constructorRef
        ?: WarningsByDay::class.java.getDeclaredConstructor(
            HashMap::class.java,
            Int::class.javaPrimitiveType,
            JsonErrors.DEFAULT_CONSTRUCTOR_MARKER
        ).also { this.constructorRef = it }
    // For {} warnings stays null and mask0 stays -1, and the set bit 0 makes the constructor use
    // its default; the trailing null fills the marker parameter.
    return localConstructor.newInstance(warnings, mask0, null)
  }

  override fun toJson(writer: JsonWriter, value_: WarningsByDay?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("warnings")
    hashMapOfStringListOfWarningInfoAdapter.toJson(writer, value_.warnings)
    writer.endObject()
  }
}
