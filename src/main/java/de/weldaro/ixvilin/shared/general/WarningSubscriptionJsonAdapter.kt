/*
 * Converts WarningSubscription to and from a JSON object with Moshi. Keys are matched by index
 * against a prebuilt options table, and values go through delegate adapters, looked up once at
 * construction, into nullable locals. The data class is built only after the object closes.
 * Writing emits all eight fields in declaration order.
 */
package de.weldaro.ixvilin.shared.general

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util as JsonErrors

class WarningSubscriptionJsonAdapter(
        moshi: Moshi
) : JsonAdapter<WarningSubscription>() {
    /**
     * Order matters: selectName returns the index into this list, and the when branches in
     * fromJson depend on these exact positions.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("warnType",
            "warnLevel",
            "name",
            "withVorabInfo",
            "point",
            "lat",
            "lon",
            "warnRegionId")

    /**
     * Shared by warnType and warnLevel; floatAdapter below is likewise shared by lat and lon.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java,
            emptySet(), "warnType")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
            emptySet(), "name")

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java,
            emptySet(), "withVorabInfo")

    /**
     * Typed nullable so that point and warnRegionId keep a JSON null instead of hitting the
     * unexpectedNull checks used for name.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "point")

    private val floatAdapter: JsonAdapter<Float> = moshi.adapter(Float::class.java,
            emptySet(), "lat")

    /**
     * Capacity 41 is the exact result length: 21 for the prefix with its parenthesis, 19 for the
     * class name, 1 for the closing one.
     */
    override fun toString(): String = buildString(41) {
        append("GeneratedJsonAdapter(").append("WarningSubscription").append(')')
    }

    /**
     * Locals start null so that after the loop null means the key never appeared; a repeated key
     * overwrites, so its last value wins.
     */
    override fun fromJson(reader: JsonReader): WarningSubscription? {
        var warnType: Int? = null
        var warnLevel: Int? = null
        var name: String? = null
        var withVorabInfo: Boolean? = null
        var point: String? = null
        var lat: Float? = null
        var lon: Float? = null
        var warnRegionId: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> warnType = intAdapter.fromJson(reader)
                        ?: throw JsonErrors.unexpectedNull("warnType", "warnType", reader)
                1 -> warnLevel = intAdapter.fromJson(reader)
                        ?: throw JsonErrors.unexpectedNull("warnLevel",
                                "warnLevel", reader)
                2 -> name = stringAdapter.fromJson(reader)
                        ?: throw JsonErrors.unexpectedNull("name", "name",
                                reader)
                3 -> withVorabInfo = booleanAdapter.fromJson(reader)
                        ?: throw JsonErrors.unexpectedNull("withVorabInfo",
                                "withVorabInfo", reader)
                4 -> point = nullableStringAdapter.fromJson(reader)
                5 -> lat = floatAdapter.fromJson(reader)
                        ?: throw JsonErrors.unexpectedNull("lat", "lat",
                                reader)
                6 -> lon = floatAdapter.fromJson(reader)
                        ?: throw JsonErrors.unexpectedNull("lon", "lon",
                                reader)
                7 -> warnRegionId = nullableStringAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Both skips are needed: skipping only the name would leave its value as the
                    // next token and misalign the loop.
                    reader.skipValue()
                }
            }
        }
        // Runs before the required checks, so the object is fully consumed even when construction
        // then fails.
        reader.endObject()
        // Required fields still null were never present: an object without lat throws
        // missingProperty for lat, while an absent warnRegionId stays null.
        return WarningSubscription(
                warnType = warnType ?: throw JsonErrors.missingProperty("warnType", "warnType",
                        reader),
                warnLevel = warnLevel ?: throw JsonErrors.missingProperty("warnLevel", "warnLevel",
                        reader),
                name = name ?: throw JsonErrors.missingProperty("name", "name", reader),
                withVorabInfo = withVorabInfo ?: throw JsonErrors.missingProperty("withVorabInfo",
                        "withVorabInfo",
                        reader),
                point = point,
                lat = lat ?: throw JsonErrors.missingProperty("lat", "lat", reader),
                lon = lon ?: throw JsonErrors.missingProperty("lon", "lon", reader),
                warnRegionId = warnRegionId
        )
    }

    override fun toJson(writer: JsonWriter, value_: WarningSubscription?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in " +
                    ".nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("warnType")
        intAdapter.toJson(writer, value_.warnType)
        writer.name("warnLevel")
        intAdapter.toJson(writer, value_.warnLevel)
        writer.name("name")
        stringAdapter.toJson(writer, value_.name)
        writer.name("withVorabInfo")
        booleanAdapter.toJson(writer, value_.withVorabInfo)
        // Nullable point and warnRegionId go straight to nullableStringAdapter, so whether a null
        // value shows up as a key depends on the writer's serializeNulls setting.
        writer.name("point")
        nullableStringAdapter.toJson(writer, value_.point)
        writer.name("lat")
        floatAdapter.toJson(writer, value_.lat)
        writer.name("lon")
        floatAdapter.toJson(writer, value_.lon)
        writer.name("warnRegionId")
        nullableStringAdapter.toJson(writer, value_.warnRegionId)
        writer.endObject()
    }
}
