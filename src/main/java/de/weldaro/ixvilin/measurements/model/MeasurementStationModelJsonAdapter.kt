/*
 * Converts MeasurementStationModel to and from a JSON object with four keys. fromJson matches each
 * key against a prebuilt Options table and hands the value to a Moshi adapter for its type. It
 * builds the model only after the object is closed and every field has been seen. toJson writes
 * the same keys in fixed order through the same adapters.
 */
package de.weldaro.ixvilin.measurements.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import de.weldaro.ixvilin.model.StationForecastModel
import java.lang.reflect.Type
import com.squareup.moshi.internal.Util

class MeasurementStationModelJsonAdapter(moshi: Moshi) : JsonAdapter<MeasurementStationModel>() {

    /**
     * Index order here matches the when branches below: 0 id, 1 measurementData, 2
     * measurementStart, 3 measurementEnd.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "measurementData", "measurementStart", "measurementEnd")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
      String::class.java as Type, emptySet(), "id"
    )

    private val stationForecastModelAdapter: JsonAdapter<StationForecastModel> = moshi.adapter(
        StationForecastModel::class.java as Type, emptySet(), "measurementData"
    )

    /**
     * Shared by both measurementStart and measurementEnd.
     */
    private val longAdapter: JsonAdapter<Long> = moshi.adapter(
      Long::class.javaPrimitiveType as Type, emptySet(), "measurementStart"
    )


    override fun toString(): String {
        return "GeneratedJsonAdapter(MeasurementStationModel)"
    }

    override fun fromJson(reader: JsonReader): MeasurementStationModel {
        reader.beginObject()
        // Locals start null so that an absent key can be detected after the loop.
        var id: String? = null
        var measurementData: StationForecastModel? = null
        var measurementStart: Long? = null
        var measurementEnd: Long? = null
        // A repeated key overwrites the value read earlier.
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // For an unknown key, both the name and its whole value are skipped so the
                    // reader stays aligned on the next key.
                    reader.skipName()
                    reader.skipValue()
                }

                // An explicit JSON null throws unexpectedNull instead of being stored.
                0 -> id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
                1 -> measurementData = stationForecastModelAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("measurementData", "measurementData", reader)

                2 -> measurementStart = longAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("measurementStart", "measurementStart", reader)

                3 -> measurementEnd = longAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("measurementEnd", "measurementEnd", reader)
            }
        }
        reader.endObject()
        // Any absent key throws missingProperty. For example, {"id":"a"} fails on measurementData.
        return MeasurementStationModel(
            id = id ?: throw Util.missingProperty("id", "id", reader),
            measurementData = measurementData ?: throw Util.missingProperty(
                "measurementData", "measurementData", reader
            ),
            measurementStart = measurementStart ?: throw Util.missingProperty(
                "measurementStart", "measurementStart", reader
            ),
            measurementEnd = measurementEnd ?: throw Util.missingProperty(
                "measurementEnd", "measurementEnd", reader
            )
        )
    }

    override fun toJson(writer: JsonWriter, value_: MeasurementStationModel?) {
        if (value_ == null) {
            // Null models are rejected here, and callers that need null output wrap the adapter
            // with nullSafe().
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Keys are always written in this order, whatever order they had in the input.
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value_.id)
        writer.name("measurementData")
        stationForecastModelAdapter.toJson(writer, value_.measurementData)
        writer.name("measurementStart")
        longAdapter.toJson(writer, value_.measurementStart)
        writer.name("measurementEnd")
        longAdapter.toJson(writer, value_.measurementEnd)
        writer.endObject() }

}
