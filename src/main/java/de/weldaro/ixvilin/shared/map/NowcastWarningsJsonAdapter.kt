/*
 * Converts NowcastWarnings to and from a JSON object with Moshi. Each NowcastWarning list element
 * is handed to Moshi's adapter for that type. Unknown keys are skipped. time and warnings are
 * required, while binnenSee may be missing or null.
 */
package de.weldaro.ixvilin.shared.map

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.`internal`.Util.missingProperty
import com.squareup.moshi.`internal`.Util.unexpectedNull

class NowcastWarningsJsonAdapter(
    moshi: Moshi
) : JsonAdapter<NowcastWarnings>() {
  /**
   * The indices 0 to 2 match the when branches in fromJson, so keep the two in the same order.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("time", "warnings", "binnenSee")

  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java,
      emptySet(), "time")

  private val arrayListOfNowcastWarningAdapter: JsonAdapter<ArrayList<NowcastWarning>> =
      moshi.adapter(Types.newParameterizedType(ArrayList::class.java, NowcastWarning::class.java),
      emptySet(), "warnings")

  /**
   * Nested parameterized types give HashMap<String, ArrayList<WarningEntry>>, so each map value
   * decodes as a list of WarningEntry.
   */
  private val nullableHashMapOfStringArrayListOfWarningEntryAdapter:
      JsonAdapter<HashMap<String, ArrayList<WarningEntry>>?> =
      moshi.adapter(Types.newParameterizedType(HashMap::class.java, String::class.java,
      Types.newParameterizedType(ArrayList::class.java, WarningEntry::class.java)), emptySet(),
      "binnenSee")

  /**
   * 37 is the label length: the prefix is 21 and "NowcastWarnings" is 15, plus 1.
   */
  override fun toString(): String = buildString(37) {
      append("GeneratedJsonAdapter(").append("NowcastWarnings").append(')')
    }

  override fun fromJson(reader: JsonReader): NowcastWarnings {
    var time: Long? = null
    var warnings: ArrayList<NowcastWarning>? = null
    var binnenSee: HashMap<String, ArrayList<WarningEntry>>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // A repeated key overwrites the earlier value. An explicit null for time or warnings throws
      // at once.
      when (reader.selectName(options)) {
        0 -> time = longAdapter.fromJson(reader) ?: throw unexpectedNull("time", "time", reader)
        1 -> warnings = arrayListOfNowcastWarningAdapter.fromJson(reader) ?: throw
            unexpectedNull("warnings", "warnings", reader)
        // Both a null value and an absent key leave binnenSee null.
        2 -> binnenSee =
            nullableHashMapOfStringArrayListOfWarningEntryAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Missing required keys are reported only here. {"warnings":[]} fails on time first, while
    // {"time":0,"warnings":[]} succeeds with a null binnenSee.
    return NowcastWarnings(
        time = time ?: throw missingProperty("time", "time", reader),
        warnings = warnings ?: throw missingProperty("warnings", "warnings", reader),
        binnenSee = binnenSee
    )
  }

  /**
   * The properties are written in the same order that options lists them.
   */
  override fun toJson(writer: JsonWriter, value_: NowcastWarnings?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("time")
    longAdapter.toJson(writer, value_.time)
    writer.name("warnings")
    arrayListOfNowcastWarningAdapter.toJson(writer, value_.warnings)
    writer.name("binnenSee")
    nullableHashMapOfStringArrayListOfWarningEntryAdapter.toJson(writer, value_.binnenSee)
    writer.endObject()
  }
}
