/*
 * Converts StationWarning to and from a JSON object with six keys. fromJson collects each field
 * into a local and builds the object after the closing brace. Every field except pollen must be
 * present and non-null, while pollen may be absent or null. toJson passes every field, pollen
 * included, to its child adapter under the same six names.
 */
package de.weldaro.ixvilin.shared.graphs

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util as JsonErrors

@OptIn(ExperimentalStdlibApi::class)
class StationWarningJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<StationWarning>() {

  /**
   * This order gives the indices used in fromJson: "warningForecast" is 0 and "warnings" is 5.
   */
  private val options: JsonReader.Options = JsonReader.Options.of(
    "warningForecast",
    "tbi",
    "uvi",
    "pollen",
    "warningForecastThreshold",
    "warnings",
  )

  private val warningForecastIntAdapter: JsonAdapter<WarningForecastInt> = moshi.adapter(
    WarningForecastInt::class.java,
    emptySet(),
    "warningForecast",
  )

  /**
   * tbi and uvi share this adapter.
   */
  private val warningForecastStringAdapter: JsonAdapter<WarningForecastString> = moshi.adapter(
    WarningForecastString::class.java,
    emptySet(),
    "tbi",
  )

  /**
   * Looked up for the same class as warningForecastStringAdapter. Only its Kotlin type admits
   * null, which lets fromJson store a null pollen without a check.
   */
  private val nullableWarningForecastStringAdapter: JsonAdapter<WarningForecastString?> = moshi.adapter(
    WarningForecastString::class.java,
    emptySet(),
    "pollen",
  )

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(
    Int::class.java,
    emptySet(),
    "warningForecastThreshold",
  )

  private val arrayListOfWarningEntryGraphAdapter: JsonAdapter<ArrayList<WarningEntryGraph>> = moshi.adapter<ArrayList<WarningEntryGraph>>(
    Types.newParameterizedType(
      ArrayList::class.java,
      WarningEntryGraph::class.java,
    ),
    emptySet(),
    "warnings",
  )

  /**
   * 36 is 21 prefix characters, plus 14 for the class name, plus 1 closing parenthesis.
   */
  public override fun toString(): String = buildString(36) {
    append("GeneratedJsonAdapter(").append("StationWarning").append(')')
  }

  /**
   * Key order in the JSON does not matter. A repeated key overwrites the earlier value, and an
   * unknown key is skipped together with its whole value.
   */
  public override fun fromJson(reader: JsonReader): StationWarning {
    var warningForecast: WarningForecastInt? = null
    var tbi: WarningForecastString? = null
    var uvi: WarningForecastString? = null
    var pollen: WarningForecastString? = null
    var warningForecastThreshold: Int? = null
    var warnings: ArrayList<WarningEntryGraph>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          warningForecast = warningForecastIntAdapter.fromJson(reader) ?: throw JsonErrors.unexpectedNull(
            "warningForecast",
            "warningForecast",
            reader,
          )
        }

        1 -> {
          tbi = warningForecastStringAdapter.fromJson(reader) ?: throw JsonErrors.unexpectedNull(
            "tbi",
            "tbi",
            reader,
          )
        }

        2 -> {
          uvi = warningForecastStringAdapter.fromJson(reader) ?: throw JsonErrors.unexpectedNull(
            "uvi",
            "uvi",
            reader,
          )
        }

        3 -> {
          // There is no null check here: a JSON null, or a later duplicate holding null, leaves
          // pollen null even if an earlier copy had a value.
          pollen = nullableWarningForecastStringAdapter.fromJson(reader)
        }

        4 -> {
          warningForecastThreshold = intAdapter.fromJson(reader) ?: throw JsonErrors.unexpectedNull(
            "warningForecastThreshold",
            "warningForecastThreshold",
            reader,
          )
        }

        5 -> {
          warnings = arrayListOfWarningEntryGraphAdapter.fromJson(reader) ?: throw JsonErrors.unexpectedNull(
            "warnings",
            "warnings",
            reader,
          )
        }

        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Discarding the value keeps the reader aligned on the next key, whatever shape the
          // value has.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // When several required keys are absent, the error names the first in this argument order:
    // warningForecast, then tbi, uvi, warningForecastThreshold and warnings. A missing pollen just
    // yields null.
    return StationWarning(
      warningForecast = warningForecast ?: throw JsonErrors.missingProperty(
        "warningForecast",
        "warningForecast",
        reader,
      ),
      tbi = tbi ?: throw JsonErrors.missingProperty("tbi", "tbi", reader),
      uvi = uvi ?: throw JsonErrors.missingProperty("uvi", "uvi", reader),
      pollen = pollen,
      warningForecastThreshold = warningForecastThreshold ?: throw JsonErrors.missingProperty(
        "warningForecastThreshold",
        "warningForecastThreshold",
        reader,
      ),
      warnings = warnings ?: throw JsonErrors.missingProperty("warnings", "warnings", reader),
    )
  }

  /**
   * The null check runs before beginObject, so the writer is untouched when it throws.
   */
  public override fun toJson(writer: JsonWriter, value_: StationWarning?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("warningForecast")
    warningForecastIntAdapter.toJson(writer, value_.warningForecast)
    writer.name("tbi")
    warningForecastStringAdapter.toJson(writer, value_.tbi)
    writer.name("uvi")
    warningForecastStringAdapter.toJson(writer, value_.uvi)
    writer.name("pollen")
    nullableWarningForecastStringAdapter.toJson(writer, value_.pollen)
    writer.name("warningForecastThreshold")
    intAdapter.toJson(writer, value_.warningForecastThreshold)
    writer.name("warnings")
    arrayListOfWarningEntryGraphAdapter.toJson(writer, value_.warnings)
    writer.endObject()
  }
}
