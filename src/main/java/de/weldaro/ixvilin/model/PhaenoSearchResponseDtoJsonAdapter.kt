/*
 * Reads and writes PhaenoSearchResponseDto as a JSON object with one results array, handing each
 * element to the list adapter that Moshi supplies for List<PhaenoSearchResultDto>. fromJson scans
 * all names, ignores everything except results and builds the object only after endObject. toJson
 * writes the one field back.
 */
package de.weldaro.ixvilin.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

import com.squareup.moshi.internal.Util as JsonErrors

class PhaenoSearchResponseDtoJsonAdapter(moshi: Moshi) : JsonAdapter<PhaenoSearchResponseDto>() {
    private val options: JsonReader.Options = JsonReader.Options.of("results")
  
    private val listOfPhaenoSearchResultDtoAdapter: JsonAdapter<List<PhaenoSearchResultDto>> = moshi.adapter(Types.newParameterizedType(List::class.java,
        PhaenoSearchResultDto::class.java), emptySet(), "results")

    /**
     * 45 is the exact length of the result: 21 for GeneratedJsonAdapter(, 23 for
     * PhaenoSearchResponseDto and 1 for the parenthesis.
     */
    override fun toString(): String = buildString(45) {
        append("GeneratedJsonAdapter(").append("PhaenoSearchResponseDto").append(')')
    }

    override fun fromJson(reader: JsonReader): PhaenoSearchResponseDto {
        var _results: List<PhaenoSearchResultDto>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Skipping the value leaves the reader on the next name, so extra keys in a
                    // response are tolerated.
                    reader.skipValue()
                    continue
                }
                // results: null throws here, while an absent results key throws missingProperty
                // after the object closes; an empty array yields an empty list.
                0 -> _results = listOfPhaenoSearchResultDtoAdapter.fromJson(reader) ?: throw JsonErrors.unexpectedNull("results",
                    "results", reader)
            }
        }
        reader.endObject()
        return PhaenoSearchResponseDto(
            results = _results ?: throw JsonErrors.missingProperty("results", "results", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: PhaenoSearchResponseDto?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("results")
        listOfPhaenoSearchResultDtoAdapter.toJson(writer, value_.results)
        writer.endObject()
    }
}
