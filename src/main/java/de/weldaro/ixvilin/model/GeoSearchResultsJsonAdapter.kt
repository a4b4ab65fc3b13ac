/*
 * Reads and writes GeoSearchResults JSON with Moshi and handles only the "results" key. The list
 * adapter is resolved once from the Moshi instance in the constructor, and both directions reuse
 * it. fromJson streams the object's keys and matches them against precomputed options.
 */
package de.weldaro.ixvilin.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

import com.squareup.moshi.internal.Util as JsonErrors

class GeoSearchResultsJsonAdapter(moshi: Moshi) : JsonAdapter<GeoSearchResults>() {

    /**
     * Index 0 from selectName means "results", so this order must match the when branches below.
     */
    private val options: JsonReader.Options =
            JsonReader.Options.of("results")

    private val listOfGeoSearchResultAdapter: JsonAdapter<List<GeoSearchResult>> =
            moshi.adapter(
                    Types.newParameterizedType(
                            List::class.java,
                            GeoSearchResult::class.java
                    ),
                    emptySet(), "results"
            )

    override fun toString(): String = "GeneratedJsonAdapter(GeoSearchResults)"

    override fun fromJson(reader: JsonReader): GeoSearchResults {
        var results: List<GeoSearchResult>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // An unknown key returns -1 and is skipped together with its value, so extra fields
            // are tolerated.
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                // An explicit null throws, and a repeated key overwrites the earlier list.
                0 -> results = listOfGeoSearchResultAdapter.fromJson(reader) ?: throw JsonErrors.unexpectedNull(
                        "results", "results", reader)
            }
        }
        reader.endObject()
        // A missing key throws instead of producing an empty list.
        return GeoSearchResults(
                results = results ?: throw JsonErrors.missingProperty("results", "results", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: GeoSearchResults?) {
        // A null value is rejected here, and nullSafe() must wrap the adapter to write null.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("results")
        listOfGeoSearchResultAdapter.toJson(writer, value_.results)
        writer.endObject()
    }
}
