/*
 * Converts WeatherStationAutocompletionResult to and from a JSON object with two list-valued keys.
 * fromJson reads the keys in any order, skips unknown keys, and builds the result only after the
 * object is closed. toJson writes weatherStations first and then weatherStationsOrt. One list
 * adapter serves both fields.
 */
package de.weldaro.ixvilin.shared.map

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull

class WeatherStationAutocompletionResultJsonAdapter(
	moshi: Moshi
) : JsonAdapter<WeatherStationAutocompletionResult>() {
	/**
	 * Index 0 is weatherStations and index 1 is weatherStationsOrt, matching the branches in
	 * fromJson.
	 */
	private val options: JsonReader.Options = JsonReader.Options.of("weatherStations", "weatherStationsOrt")

	/**
	 * A single adapter is enough because both fields have the same element type,
	 * WeatherStationNearOrt.
	 */
	private val arrayListOfWeatherStationNearOrtAdapter: JsonAdapter<ArrayList<WeatherStationNearOrt>>
			= moshi.adapter(Types.newParameterizedType(ArrayList::class.java,
			WeatherStationNearOrt::class.java), emptySet(),
			"weatherStations")

	/**
	 * Capacity 56 equals 21 characters for "GeneratedJsonAdapter(", 34 for the class name and 1
	 * for the closing parenthesis.
	 */
	override fun toString(): String = buildString(56) {
			append("GeneratedJsonAdapter(").append("WeatherStationAutocompletionResult")
			.append(')') }

	override fun fromJson(reader: JsonReader): WeatherStationAutocompletionResult {
		var weatherStations: ArrayList<WeatherStationNearOrt>? = null
		var weatherStationsOrt: ArrayList<WeatherStationNearOrt>? = null
		reader.beginObject()
		while (reader.hasNext()) {
			when (reader.selectName(options)) {
				0 -> {
					// A JSON null for either list throws, while an empty array is accepted and
					// yields an empty list.
					weatherStations = arrayListOfWeatherStationNearOrtAdapter.fromJson(reader) ?:
							throw unexpectedNull("weatherStations", "weatherStations", reader)
				}
				1 -> {
					weatherStationsOrt = arrayListOfWeatherStationNearOrtAdapter.fromJson(reader) ?:
							throw unexpectedNull("weatherStationsOrt", "weatherStationsOrt", reader)
				}
				-1 -> {
					// Unknown name, skip it.
					reader.skipName()
					reader.skipValue()
				}
			}
		}
		reader.endObject()
		// Both keys are required, so an object lacking either one throws missingProperty.
		return WeatherStationAutocompletionResult(
			weatherStations = weatherStations ?: throw missingProperty("weatherStations",
					"weatherStations", reader),
			weatherStationsOrt = weatherStationsOrt ?: throw missingProperty("weatherStationsOrt",
					"weatherStationsOrt", reader)
		)
	}

	override fun toJson(writer: JsonWriter, value: WeatherStationAutocompletionResult?) {
		if (value == null) {
			throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
		}
		writer.beginObject()
		writer.name("weatherStations")
		arrayListOfWeatherStationNearOrtAdapter.toJson(writer, value.weatherStations)
		writer.name("weatherStationsOrt")
		arrayListOfWeatherStationNearOrtAdapter.toJson(writer, value.weatherStationsOrt)
		writer.endObject()
	}
}
