/*
 * Converts HochwasserWarningEntry to and from a JSON object with the keys level, descriptionText
 * and urls, using Moshi. Each value is read and written by a child adapter taken from the Moshi
 * instance in the constructor, so each Link in urls goes through whatever adapter Moshi has for
 * Link. Reading accepts the keys in any order and skips unknown keys. All three keys must be
 * present with non-null values. Writing emits the three keys in a fixed order.
 */
package de.weldaro.ixvilin.shared.map

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util as JsonErrors
import java.util.ArrayList

@Suppress("ANNOTATION",
    "ANNOTATION_TARGET_MISMATCH",
    "RedundantVisibilityModifier",
    "unused",
    "RedundantModalityModifier",
    "STATEMENT_OUT_OF_CONTROL_FLOW",
    "VARIABLE_TYPE_OUT_OF_CONTROL_FLOW",
    "EXTENSION_OUT_OF_CONTROL_FLOW",
    "RedundantExplicitType",
    "NAME_SHADOWING",
    "RemoveEmptyPrimaryConstructor",
    "KDocRequiredPropertyInPublicClassInspection") class HochwasserWarningEntryJsonAdapter(
    moshi: Moshi
) : JsonAdapter<HochwasserWarningEntry>() {
    /**
     * The positions here are the indices that selectName returns: 0 for level, 1 for
     * descriptionText and 2 for urls. They match the branches in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("level",
        "descriptionText", "urls")
    private val intAdapter: JsonAdapter<Int> = moshi.adapter<Int>(Int::class.java,
        emptySet(), "level")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
        emptySet(), "descriptionText")

    /**
     * Requested as a parameterized ArrayList of Link, so Moshi supplies a list adapter that reads
     * each element with its Link adapter.
     */
    private val arrayListOfLinkAdapter: JsonAdapter<ArrayList<Link>> = moshi.adapter<ArrayList<Link>>(
        Types.newParameterizedType(ArrayList::class.java, Link::class.java),
        emptySet(), "urls")

    /**
     * The capacity of 44 is exactly the label's length: 21 for the prefix with its opening
     * parenthesis, 22 for the type name and 1 for the closing parenthesis.
     */
    public override fun toString(): String = buildString(44) {
        append("GeneratedJsonAdapter(").append("HochwasserWarningEntry").append(')')
    }

    public override fun fromJson(reader: JsonReader): HochwasserWarningEntry {
        var level: Int? = null
        var descriptionText: String? = null
        var urls: ArrayList<Link>? = null
        reader.beginObject()
        // If a key repeats, its later value overwrites the earlier one.
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // For an unknown key, both the name and the value are discarded, so
                    // {"level":2,"x":1,...} ignores x.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    level = intAdapter.fromJson(reader)
                    // An explicit JSON null throws at once, before the remaining keys are read.
                    if (level == null) {
                        throw JsonErrors.unexpectedNull("level",
                            "level", reader)
                    }
                }
                1 -> {
                    descriptionText = stringAdapter.fromJson(reader)
                    if (descriptionText == null) {
                        throw JsonErrors.unexpectedNull("descriptionText",
                            "descriptionText", reader)
                    }
                }
                2 -> {
                    urls = arrayListOfLinkAdapter.fromJson(reader)
                    if (urls == null) {
                        throw JsonErrors.unexpectedNull("urls", "urls", reader)
                    }
                }
            }
        }
        reader.endObject()

        // These checks run after endObject, so a missing key is reported only once the whole
        // object is consumed. For example, {"level":2,"descriptionText":"a"} fails here on urls.
        if (level == null) throw JsonErrors.missingProperty("level",
            "level", reader)
        if (descriptionText == null) throw JsonErrors.missingProperty("descriptionText", "descriptionText", reader)
        if (urls == null) throw JsonErrors.missingProperty("urls", "urls", reader)

        return HochwasserWarningEntry(level, descriptionText, urls)
    }

    public override fun toJson(writer: JsonWriter, value_: HochwasserWarningEntry?): Unit {
        // Null is rejected here rather than written as JSON null.
        if (value_ == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("level")
        intAdapter.toJson(writer, value_.level)
        writer.name("descriptionText")
        stringAdapter.toJson(writer, value_.descriptionText)
        writer.name("urls")
        arrayListOfLinkAdapter.toJson(writer, value_.urls)
        writer.endObject()
    }
}
