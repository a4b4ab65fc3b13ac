/*
 * Reads and writes the response object, whose single required property, data, maps strings to
 * station overview models. fromJson skips every other name, hands the data value to a map adapter,
 * and throws if data is null or never appears. toJson writes just that one property.
 */
package de.weldaro.ixvilin.measurements.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class MeasurementStationOverviewResponseJsonAdapter(moshi: Moshi) :
    JsonAdapter<MeasurementStationOverviewResponse>() {

    private val options: JsonReader.Options = JsonReader.Options.of("data")

    /**
     * Built from the parameterized Map<String, MeasurementStationOverviewModel> type, so Moshi
     * supplies a map adapter that reads each entry's value as a model.
     */
    private val mapOfStringMeasurementStationOverviewModelAdapter:
            JsonAdapter<Map<String, MeasurementStationOverviewModel>> = moshi.adapter(Types.newParameterizedType(
        Map::class.java,
        String::class.java, MeasurementStationOverviewModel::class.java), emptySet(), "data")

    override fun fromJson(reader: JsonReader): MeasurementStationOverviewResponse {
        var data: Map<String, MeasurementStationOverviewModel>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // A JSON null for data fails here at once, while a missing data key fails only
                    // after the object ends; a repeated key replaces the earlier map.
                    data =
                        mapOfStringMeasurementStationOverviewModelAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("data_",
                                "data", reader)
                }
            }
        }
        reader.endObject()
        // For example, an object holding only an unknown key is skipped entirely, leaves data null
        // and throws missingProperty here.
        return MeasurementStationOverviewResponse(
            data = data ?: throw Util.missingProperty("data_", "data", reader)
        )
    }

    /**
     * A null response is rejected; callers that write nullable values must wrap this adapter with
     * nullSafe().
     */
    override fun toJson(writer: JsonWriter, value_: MeasurementStationOverviewResponse?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("data")
        mapOfStringMeasurementStationOverviewModelAdapter.toJson(writer, value_.data)

        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(MeasurementStationOverviewResponse)"
}
