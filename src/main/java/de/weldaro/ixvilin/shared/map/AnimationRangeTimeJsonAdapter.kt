/*
 * Reads and writes AnimationRangeTime as a JSON object with a time field and a rangeTransition
 * field. Each field goes through an adapter taken from the Moshi instance at construction.
 * fromJson collects the fields in any order, skips unknown names and builds the object only after
 * the closing brace. toJson always writes both names.
 */
package de.weldaro.ixvilin.shared.map

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util as JsonErrors

class AnimationRangeTimeJsonAdapter(
    moshi: Moshi
) : JsonAdapter<AnimationRangeTime>() {
    /**
     * The order matters: selectName returns 0 for time and 1 for rangeTransition, matching the
     * branches in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("time",
        "rangeTransition")

    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType!!,
        emptySet(), "time")

    private val nullableGlobalRangeTransitionAdapter:
            JsonAdapter<GlobalRangeTransition?> = moshi.adapter(GlobalRangeTransition::class.java,
        emptySet(), "rangeTransition")

    public override fun toString(): String =
            buildString(40) {
                append("GeneratedJsonAdapter(").append("AnimationRangeTime").append(')')
            }

    public override fun fromJson(reader: JsonReader): AnimationRangeTime {
        var time: Long? = null
        var rangeTransition: GlobalRangeTransition? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // An unknown name yields -1, and its value is skipped, so extra JSON fields are
            // ignored.
            when (reader.selectName(this.options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                // A time of null fails here at once, while an absent time fails only after
                // endObject.
                0 -> time = this.longAdapter.fromJson(reader) ?: throw JsonErrors.unexpectedNull("time",
                    "time", reader)
                // A null or absent rangeTransition leaves the local null, and the constructor
                // accepts that.
                1 -> rangeTransition = this.nullableGlobalRangeTransitionAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        return AnimationRangeTime(
                time = time ?: throw JsonErrors.missingProperty("time", "time", reader),
                rangeTransition = rangeTransition
                )
    }

    public override fun toJson(writer: JsonWriter, value_: AnimationRangeTime?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("time")
        this.longAdapter.toJson(writer, value_.time)
        writer.name("rangeTransition")
        this.nullableGlobalRangeTransitionAdapter.toJson(writer, value_.rangeTransition)
        writer.endObject()
    }
}
