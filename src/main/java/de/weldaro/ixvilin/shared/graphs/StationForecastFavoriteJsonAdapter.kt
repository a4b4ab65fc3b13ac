/*
 * Reads and writes StationForecastFavorite as a JSON object with the keys days, forecast and
 * dayForecast. Each value goes to an adapter that the Moshi instance resolves, so nested days, for
 * example, pass through whatever adapter Moshi returns for StationForecastDay. Parsing accepts the
 * keys in any order and skips unknown keys, but all three are required and none may be null.
 * Writing emits the three keys in a fixed order.
 */
package de.weldaro.ixvilin.shared.graphs

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull

class StationForecastFavoriteJsonAdapter(
        moshi: Moshi
) : JsonAdapter<StationForecastFavorite>() {
    /**
     * The index of each name here must match the when branches in fromJson: days 0, forecast 1,
     * dayForecast 2.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("days",
            "forecast", "dayForecast")

    /**
     * A parameterized ArrayList type is requested so the list elements are decoded as
     * StationForecastDay and the result fits the constructor's ArrayList parameter.
     */
    private val arrayListOfStationForecastDayAdapter: JsonAdapter<ArrayList<StationForecastDay>> = moshi.adapter(Types.newParameterizedType(ArrayList::class.java, StationForecastDay::class.java), emptySet(), "days")

    private val stationForecastGraphAdapter: JsonAdapter<StationForecastGraph> = moshi.adapter(StationForecastGraph::class.java, emptySet(), "forecast")

    private val stationDayforecastGraphAdapter: JsonAdapter<StationDayforecastGraph> = moshi.adapter(StationDayforecastGraph::class.java, emptySet(), "dayForecast")

    override fun toString(): String = buildString(45) {
        append("GeneratedJsonAdapter(").append("StationForecastFavorite").append(')')
    }

    override fun fromJson(reader: JsonReader): StationForecastFavorite {
        var days: ArrayList<StationForecastDay>? = null
        var forecast: StationForecastGraph? = null
        // These locals stay null until their key is read; a null left after the loop becomes a
        // missingProperty error.
        var dayForecast: StationDayforecastGraph? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A JSON null for days throws, while an empty array [] is accepted and gives an
                // empty list.
                0 -> days = arrayListOfStationForecastDayAdapter.fromJson(reader) ?:
                        throw unexpectedNull("days", "days",
                        reader)
                1 -> forecast = stationForecastGraphAdapter.fromJson(reader) ?:
                        throw unexpectedNull("forecast", "forecast", reader)
                2 -> dayForecast = stationDayforecastGraphAdapter.fromJson(reader) ?:
                        throw unexpectedNull("dayForecast", "dayForecast", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // An unknown key is consumed together with its entire value, so that nested
                    // content does not disturb the loop.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // The first absent key in argument order is the one reported; a later duplicate key would
        // already have overwritten the earlier value.
        return StationForecastFavorite(
                days = days ?: throw missingProperty("days", "days", reader),
                forecast = forecast ?: throw missingProperty("forecast", "forecast", reader),
                dayForecast = dayForecast ?: throw missingProperty("dayForecast", "dayForecast", reader)
        )
    }

    /**
     * A null value throws, so nullable favorites need the nullSafe() wrapper.
     */
    override fun toJson(writer: JsonWriter, value_: StationForecastFavorite?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("days")
        // Each list element is written by the adapter Moshi resolved for
        // ArrayList<StationForecastDay>.
        arrayListOfStationForecastDayAdapter.toJson(writer, value_.days)
        writer.name("forecast")
        stationForecastGraphAdapter.toJson(writer, value_.forecast)
        writer.name("dayForecast")
        stationDayforecastGraphAdapter.toJson(writer, value_.dayForecast)
        writer.endObject()
    }

}
