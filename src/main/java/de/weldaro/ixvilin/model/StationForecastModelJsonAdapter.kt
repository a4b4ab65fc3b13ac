/*
 * Converts StationForecastModel to and from JSON objects with Moshi, handing each property to an
 * adapter obtained from the Moshi instance at construction. fromJson gathers properties by name
 * into local variables, then builds the model either through its plain constructor or, when
 * forecastStart is absent, through a reflectively found constructor that also takes a bit mask of
 * missing defaulted parameters. toJson writes all six properties in a fixed order.
 */
package de.weldaro.ixvilin.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonReader.Options
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import de.weldaro.ixvilin.shared.graphs.WarningEntryGraph
import de.weldaro.ixvilin.shared.prognosegraph.MosmixForecast
import de.weldaro.ixvilin.shared.prognosegraph.MosmixForecastDay
import de.weldaro.ixvilin.shared.prognosegraph.ThreeHourSummary
import java.lang.reflect.Constructor

class StationForecastModelJsonAdapter(moshi: Moshi) : JsonAdapter<StationForecastModel>() {
  /**
   * selectName returns a key's position in this list, and fromJson's branches match on that index,
   * so reordering these names means renumbering those branches.
   */
  private val options: Options = Options.of("forecast1", "forecast2", "days", "threeHourSummaries",
      "warnings", "forecastStart")

  private val mosmixForecastAdapter: JsonAdapter<MosmixForecast> =
      moshi.adapter(MosmixForecast::class.java, emptySet(), "forecast1")

  private val nullableMosmixForecastAdapter: JsonAdapter<MosmixForecast?> =
      moshi.adapter(MosmixForecast::class.java, emptySet(), "forecast2")

  private val arrayListOfMosmixForecastDayAdapter: JsonAdapter<ArrayList<MosmixForecastDay>> =
      moshi.adapter(Types.newParameterizedType(ArrayList::class.java, MosmixForecastDay::class.java),
          emptySet(), "days")

  private val arrayListOfThreeHourSummaryAdapter: JsonAdapter<ArrayList<ThreeHourSummary>> =
      moshi.adapter(Types.newParameterizedType(ArrayList::class.java, ThreeHourSummary::class.java),
          emptySet(), "threeHourSummaries")

  private val arrayListOfWarningEntryGraphAdapter: JsonAdapter<ArrayList<WarningEntryGraph>> =
      moshi.adapter(Types.newParameterizedType(ArrayList::class.java, WarningEntryGraph::class.java),
          emptySet(), "warnings")

  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType,
      emptySet(), "forecastStart")

  /**
   * Holds the reflectively looked-up constructor, filled on the first fromJson call that lacks
   * forecastStart and reused afterwards; volatile so a value stored by one thread is seen by
   * others.
   */
  @Volatile
  private var constructorRef: Constructor<StationForecastModel>? = null

  /**
   * Capacity 42 is the exact text length: 21 characters of prefix, 20 for the class name and 1 for
   * the closing parenthesis.
   */
  override fun toString(): String = buildString(42) {
      append("GeneratedJsonAdapter(").append("StationForecastModel").append(')')
  }

  override fun fromJson(reader: JsonReader): StationForecastModel {
    // Starts at 0 rather than null because this value reaches the reflective constructor even when
    // the JSON lacks it; the mask bit then makes the constructor apply its own default.
    var forecastStart: Long? = 0
    reader.beginObject()
    var forecast1: MosmixForecast? = null
    var forecast2: MosmixForecast? = null
    var days: ArrayList<MosmixForecastDay>? = null
    var threeHourSummaries: ArrayList<ThreeHourSummary>? = null
    var warnings: ArrayList<WarningEntryGraph>? = null
    // All bits start set; bit 5 (value 32) marks forecastStart, the sixth constructor parameter,
    // as still missing.
    var mask0 = -1
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          forecast1 = mosmixForecastAdapter.fromJson(reader) ?: throw Util.unexpectedNull("forecast1", "forecast1", reader)
        }
        1 -> {
          forecast2 = nullableMosmixForecastAdapter.fromJson(reader)
        }
        2 -> {
          days = arrayListOfMosmixForecastDayAdapter.fromJson(reader) ?: throw Util.unexpectedNull("days", "days", reader)
        }
        3 -> {
          threeHourSummaries = arrayListOfThreeHourSummaryAdapter.fromJson(reader) ?: throw Util.unexpectedNull("threeHourSummaries", "threeHourSummaries", reader)
        }
        4 -> {
          warnings = arrayListOfWarningEntryGraphAdapter.fromJson(reader) ?: throw Util.unexpectedNull("warnings", "warnings", reader)
        }
        5 -> {
          forecastStart = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("forecastStart", "forecastStart", reader)
          // -1 and -33 gives -33, every bit set except the one worth 32, recording that
          // forecastStart was supplied.
          mask0 = mask0 and -33
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Only forecastStart has a default, so -33 means every argument is known and no reflection is
    // needed; JSON without forecastStart leaves mask0 at -1 and takes the other path.
    if (mask0 == -33) {
      // All parameters with defaults are set, invoke the constructor directly
      @Suppress("UNCHECKED_CAST")
      return StationForecastModel(
          forecast1 ?: throw Util.missingProperty("forecast1", "forecast1", reader),
          forecast2,
          days ?: throw Util.missingProperty("days", "days", reader),
          threeHourSummaries ?: throw Util.missingProperty("threeHourSummaries", "threeHourSummaries", reader),
          warnings ?: throw Util.missingProperty("warnings", "warnings", reader),
          forecastStart!!
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<StationForecastModel> = this.constructorRef ?:
          StationForecastModel::class.java.getDeclaredConstructor(MosmixForecast::class.java,
              MosmixForecast::class.java, ArrayList::class.java, ArrayList::class.java,
              ArrayList::class.java, Long::class.javaPrimitiveType, Int::class.javaPrimitiveType,
              Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      // Passes mask0 and a null marker after the six values, so with bit 5 set the placeholder 0
      // is ignored in favour of the default. Required properties are checked first here too, so a
      // missing one throws before any instance exists.
      return localConstructor.newInstance(
          forecast1 ?: throw Util.missingProperty("forecast1", "forecast1", reader),
          forecast2,
          days ?: throw Util.missingProperty("days", "days", reader),
          threeHourSummaries ?: throw Util.missingProperty("threeHourSummaries", "threeHourSummaries", reader),
          warnings ?: throw Util.missingProperty("warnings", "warnings", reader),
          forecastStart,
          mask0,
          null
      )
    }
  }

  /**
   * Writes the six properties in options order; a null model is refused, so callers needing null
   * support must wrap this adapter with nullSafe().
   */
  override fun toJson(writer: JsonWriter, value_: StationForecastModel?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("forecast1")
    mosmixForecastAdapter.toJson(writer, value_.forecast1)
    writer.name("forecast2")
    nullableMosmixForecastAdapter.toJson(writer, value_.forecast2)
    writer.name("days")
    arrayListOfMosmixForecastDayAdapter.toJson(writer, value_.days)
    writer.name("threeHourSummaries")
    arrayListOfThreeHourSummaryAdapter.toJson(writer, value_.threeHourSummaries)
    writer.name("warnings")
    arrayListOfWarningEntryGraphAdapter.toJson(writer, value_.warnings)
    writer.name("forecastStart")
    longAdapter.toJson(writer, value_.forecastStart)
    writer.endObject()
  }
}
