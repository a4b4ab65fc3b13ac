/*
 * Converts PhaenoSearchResultDto to and from a JSON object with four string fields. Two String
 * adapters are fetched from Moshi, one for each nullability. plantKey and plantFallback may be
 * null or missing and then stay null, while plantFamilyKey and plantFamilyFallback must be present
 * and non-null. fromJson collects values by option index and builds the object after endObject;
 * toJson passes all four fields back to the writer.
 */
package de.weldaro.ixvilin.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

import com.squareup.moshi.internal.Util as JsonErrors

class PhaenoSearchResultDtoJsonAdapter(moshi: Moshi) : JsonAdapter<PhaenoSearchResultDto>() {
    private val options: JsonReader.Options = JsonReader.Options.of("plantKey", "plantFallback", "plantFamilyKey", "plantFamilyFallback")
  
    /**
     * Both adapters have the same type; the difference lies in how fromJson treats a null result
     * from each, not in the adapters themselves.
     */
    private val nullableStringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "plantKey")
  
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "plantFamilyKey")

    /**
     * 43 is 21 for GeneratedJsonAdapter( plus 21 for PhaenoSearchResultDto plus 1 for the
     * parenthesis.
     */
    override fun toString(): String = buildString(43) {
        append("GeneratedJsonAdapter(").append("PhaenoSearchResultDto").append(')')
    }

    override fun fromJson(reader: JsonReader): PhaenoSearchResultDto {
        var _plantKey: String? = null
        var _plantFallback: String? = null
        var _plantFamilyKey: String? = null
        var _plantFamilyFallback: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                    continue
                }
                // No null check here: a JSON null or a missing key both leave plantKey null, and a
                // later duplicate key overwrites an earlier one.
                0 -> _plantKey = nullableStringAdapter.fromJson(reader) 
                1 -> _plantFallback = nullableStringAdapter.fromJson(reader) 
                // Unlike the plant fields, a null here is rejected at once with unexpectedNull.
                2 -> _plantFamilyKey = stringAdapter.fromJson(reader) ?: throw JsonErrors.unexpectedNull("plantFamilyKey",
                    "plantFamilyKey", reader)
                3 -> _plantFamilyFallback = stringAdapter.fromJson(reader) ?: throw JsonErrors.unexpectedNull("plantFamilyFallback",
                    "plantFamilyFallback", reader)
            }
        }
        reader.endObject()
        // Only the family fields can fail at this point; for example, {"plantFamilyKey":"x"}
        // passes the loop but throws missingProperty for plantFamilyFallback.
        return PhaenoSearchResultDto(
            plantKey = _plantKey,
            plantFallback = _plantFallback,
            plantFamilyKey = _plantFamilyKey ?: throw JsonErrors.missingProperty("plantFamilyKey",
                "plantFamilyKey", reader),
            plantFamilyFallback = _plantFamilyFallback ?: throw JsonErrors.missingProperty("plantFamilyFallback",
                "plantFamilyFallback", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: PhaenoSearchResultDto?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("plantKey")
        // Null plant values go straight to the adapter; whether such a key then appears in the
        // output depends on the writer's serializeNulls setting.
        nullableStringAdapter.toJson(writer, value_.plantKey)
        writer.name("plantFallback")
        nullableStringAdapter.toJson(writer, value_.plantFallback)
        writer.name("plantFamilyKey")
        stringAdapter.toJson(writer, value_.plantFamilyKey)
        writer.name("plantFamilyFallback")
        stringAdapter.toJson(writer, value_.plantFamilyFallback)
        writer.endObject()
    }
}
