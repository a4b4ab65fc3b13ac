/*
 * Converts AstroTidenBerechnung to and from a JSON object with time, value and isHW fields. It
 * uses Long, Float and Boolean adapters taken from the Moshi instance. fromJson accepts the fields
 * in any order and ignores unknown names. All three fields are required: an explicit null throws
 * at once, and a missing one throws after the object closes. toJson writes all three names in a
 * fixed order.
 */
package de.weldaro.ixvilin.shared.map

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util as JsonErrors

class AstroTidenBerechnungJsonAdapter(
    moshi: Moshi
) : JsonAdapter<AstroTidenBerechnung>() {
    /**
     * The positions match the when branches in fromJson: 0 is time, 1 is value and 2 is isHW.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("time", "value",
        "isHW")

    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType!!,
        emptySet(), "time")

    private val floatAdapter: JsonAdapter<Float> = moshi.adapter(Float::class.javaPrimitiveType!!,
        emptySet(), "value")

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType!!,
        emptySet(), "isHW")

    public override fun toString(): String =
            buildString(42) {
                append("GeneratedJsonAdapter(").append("AstroTidenBerechnung").append(')') }

    /**
     * The locals start as null so that null means not yet seen, which is how missing fields are
     * detected after the loop.
     */
    public override fun fromJson(reader: JsonReader): AstroTidenBerechnung {
        var time: Long? = null
        var value: Float? = null
        var isHW: Boolean? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> time = this.longAdapter.fromJson(reader) ?: throw JsonErrors.unexpectedNull("time",
                    "time", reader)
                1 -> value = this.floatAdapter.fromJson(reader) ?:
                        throw JsonErrors.unexpectedNull("value__", "value", reader)
                2 -> isHW = this.booleanAdapter.fromJson(reader) ?: throw JsonErrors.unexpectedNull("isHW",
                    "isHW", reader)
            }
        }
        // endObject runs before the missing-field checks, so a missing field is reported with the
        // reader already past the object.
        reader.endObject()
        return AstroTidenBerechnung(
                time = time ?: throw JsonErrors.missingProperty("time", "time", reader),
                value = value ?: throw JsonErrors.missingProperty("value__", "value", reader),
                isHW = isHW ?: throw JsonErrors.missingProperty("isHW", "isHW", reader)
                )
    }

    /**
     * For example, time 1000, value 1.5 and isHW true are written as
     * {"time":1000,"value":1.5,"isHW":true}.
     */
    public override fun toJson(writer: JsonWriter, value_: AstroTidenBerechnung?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("time")
        this.longAdapter.toJson(writer, value_.time)
        writer.name("value")
        this.floatAdapter.toJson(writer, value_.value)
        writer.name("isHW")
        this.booleanAdapter.toJson(writer, value_.isHW)
        writer.endObject()
    }
}
