/*
 * Converts a PollenSettings to and from a JSON object of four required Boolean keys. fromJson
 * collects each recognised key into a nullable local in whatever order the keys arrive, skips
 * unknown keys, and builds the object only once the object is closed. Any key that is missing or
 * holds JSON null makes reading fail. toJson always writes all four keys in declaration order.
 */
package de.weldaro.ixvilin.shared.general

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull

class PollenSettingsJsonAdapter(moshi: Moshi) : JsonAdapter<PollenSettings>() {
    /**
     * Each index here must match its branch in fromJson: haselEnabled is 0 and graeserEnabled is
     * 3.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "haselEnabled",
        "erleEnabled",
        "birkeEnabled",
        "graeserEnabled"
    )

    /**
     * A single Boolean adapter is shared by all four flags. The field name passed here only labels
     * errors.
     */
    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(), "haselEnabled")

    override fun toString(): String = "GeneratedJsonAdapter(${"PollenSettings"})"

    override fun fromJson(reader: JsonReader): PollenSettings {
        var haselEnabled: Boolean? = null
        var erleEnabled: Boolean? = null
        var birkeEnabled: Boolean? = null
        var graeserEnabled: Boolean? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A repeated key keeps its last value, and a literal null throws instead of
                // defaulting to false.
                0 -> haselEnabled = booleanAdapter.fromJson(reader) ?: throw unexpectedNull("haselEnabled", "haselEnabled", reader)

                1 -> erleEnabled = booleanAdapter.fromJson(reader) ?: throw unexpectedNull("erleEnabled", "erleEnabled", reader)

                2 -> birkeEnabled = booleanAdapter.fromJson(reader) ?: throw unexpectedNull("birkeEnabled", "birkeEnabled", reader)

                3 -> graeserEnabled = booleanAdapter.fromJson(reader) ?: throw unexpectedNull("graeserEnabled",
                        "graeserEnabled", reader)

                -1 -> {
                    // Skipping both the name and the value keeps the reader on the next key, so
                    // newer payloads with extra flags still parse.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // There are no defaults, so for example an object holding only haselEnabled fails on
        // erleEnabled with missingProperty.
        return PollenSettings(
                haselEnabled = haselEnabled ?: throw missingProperty("haselEnabled", "haselEnabled", reader),
                erleEnabled = erleEnabled ?: throw missingProperty("erleEnabled", "erleEnabled", reader),
                birkeEnabled = birkeEnabled ?: throw missingProperty("birkeEnabled", "birkeEnabled", reader),
                graeserEnabled = graeserEnabled ?: throw missingProperty("graeserEnabled", "graeserEnabled", reader)
            )
    }

    override fun toJson(writer: JsonWriter, value_: PollenSettings?) {
        // Null input is refused, so callers must wrap this adapter with nullSafe() to write
        // nullable values.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("haselEnabled")
        booleanAdapter.toJson(writer, value_.haselEnabled)
        writer.name("erleEnabled")
        booleanAdapter.toJson(writer, value_.erleEnabled)
        writer.name("birkeEnabled")
        booleanAdapter.toJson(writer, value_.birkeEnabled)
        writer.name("graeserEnabled")
        booleanAdapter.toJson(writer, value_.graeserEnabled)
        writer.endObject()
    }
}
