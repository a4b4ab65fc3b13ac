/*
 * Converts a PollenSubscription to and from JSON, where only "points" is required. The four
 * integer keys and "stations" may be absent or explicit null, and both cases yield null in the
 * result. fromJson gathers values into nullable locals in any key order, skips unknown keys, and
 * checks for "points" only after the object is closed. toJson writes all six keys in fixed order.
 */
package de.weldaro.ixvilin.shared.general

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull
import java.util.ArrayList

class PollenSubscriptionJsonAdapter(moshi: Moshi) : JsonAdapter<PollenSubscription>() {
    private val options: JsonReader.Options = JsonReader.Options.of(
        "hasel",
        "erle",
        "birke",
        "graeser",
        "points",
        "stations"
    )
    /**
     * Int::class.javaObjectType requests the boxed Integer adapter, which Moshi makes null-safe,
     * so JSON null reads back as null instead of failing.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(), "hasel")
    /**
     * This uses the same list type as the stations adapter. The two fields differ only in how the
     * result is checked: here a null is rejected at the call site.
     */
    private val arrayListOfStringAdapter: JsonAdapter<ArrayList<String>> = moshi.adapter(Types.newParameterizedType(ArrayList::class.java, String::class.java), emptySet(), "points")
    private val nullableArrayListOfStringAdapter: JsonAdapter<ArrayList<String>?> = moshi.adapter(Types.newParameterizedType(ArrayList::class.java, String::class.java), emptySet(), "stations")

    override fun toString(): String = "GeneratedJsonAdapter(${"PollenSubscription"})"

    override fun fromJson(reader: JsonReader): PollenSubscription {
        var hasel: Int? = null
        var erle: Int? = null
        var birke: Int? = null
        var graeser: Int? = null
        var points: ArrayList<String>? = null
        var stations: ArrayList<String>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // No null check is made for these four keys, so {"hasel": null} and a missing
                // "hasel" both give hasel = null.
                0 -> hasel = nullableIntAdapter.fromJson(reader)
                1 -> erle = nullableIntAdapter.fromJson(reader)
                2 -> birke = nullableIntAdapter.fromJson(reader)
                3 -> graeser = nullableIntAdapter.fromJson(reader)
                // A null list is rejected, while an empty array [] is accepted as an empty list.
                4 -> points = arrayListOfStringAdapter.fromJson(reader) ?: throw unexpectedNull("points", "points", reader)
                5 -> stations = nullableArrayListOfStringAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Only points is enforced. For example, {"points": ["a"]} yields a subscription whose
        // other five fields are all null.
        return PollenSubscription(
                hasel = hasel,
                erle = erle,
                birke = birke,
                graeser = graeser,
                points = points ?: throw missingProperty("points", "points", reader),
                stations = stations
            )
    }

    override fun toJson(writer: JsonWriter, value_: PollenSubscription?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("hasel")
        // Null values are passed through. Whether the key then appears as an explicit null depends
        // on the writer's serializeNulls setting.
        nullableIntAdapter.toJson(writer, value_.hasel)
        writer.name("erle")
        nullableIntAdapter.toJson(writer, value_.erle)
        writer.name("birke")
        nullableIntAdapter.toJson(writer, value_.birke)
        writer.name("graeser")
        nullableIntAdapter.toJson(writer, value_.graeser)
        writer.name("points")
        arrayListOfStringAdapter.toJson(writer, value_.points)
        writer.name("stations")
        nullableArrayListOfStringAdapter.toJson(writer, value_.stations)
        writer.endObject()
    }
}
