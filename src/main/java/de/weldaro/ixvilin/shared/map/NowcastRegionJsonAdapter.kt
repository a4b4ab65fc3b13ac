/*
 * Converts NowcastRegion to and from a JSON object with Moshi. fromJson reads the object in one
 * pass. It matches each key against a fixed options table by index, hands each value to a per-type
 * adapter fetched from the Moshi instance at construction, and skips unknown keys. It then builds
 * the region and fails if polygon or triangles is absent or null. toJson writes the eight
 * properties in declaration order through the same adapters; how null scalars end up in the output
 * depends on the writer's own null handling.
 */
package de.weldaro.ixvilin.shared.map

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import java.util.ArrayList
import com.squareup.moshi.internal.Util as JsonErrors

class NowcastRegionJsonAdapter(moshi: Moshi) : JsonAdapter<NowcastRegion>() {
    /**
     * The order here defines the indexes that selectName returns in fromJson, from 0 for
     * regionName to 7 for triangles; reordering or inserting a name means renumbering the when
     * branches.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of(
            "regionName",
            "id",
            "iconLat",
            "iconLon",
            "altitudeStart",
            "altitudeEnd",
            "polygon",
            "triangles",
        )

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter<String?>(String::class.java, emptySet(), "regionName")

    /**
     * One Int? adapter serves id, altitudeStart and altitudeEnd. javaObjectType requests the boxed
     * Integer so that a JSON null can map to null.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> =
        moshi.adapter<Int?>(Int::class.javaObjectType, emptySet(), "id")

    /**
     * Shared by iconLat and iconLon.
     */
    private val nullableDoubleAdapter: JsonAdapter<Double?> =
        moshi.adapter<Double?>(Double::class.javaObjectType, emptySet(), "iconLat")

    /**
     * Built for the boxed Double element type, to match ArrayList<Double> on the model.
     */
    private val arrayListOfDoubleAdapter: JsonAdapter<ArrayList<Double>> =
        moshi.adapter<ArrayList<Double>>(
            Types.newParameterizedType(ArrayList::class.java, Double::class.javaObjectType),
            emptySet(),
            "polygon",
        )

    private val arrayListOfIntAdapter: JsonAdapter<ArrayList<Int>> =
        moshi.adapter<ArrayList<Int>>(
            Types.newParameterizedType(ArrayList::class.java, Int::class.javaObjectType),
            emptySet(),
            "triangles",
        )

    override fun toString(): String = buildString(35) { append("GeneratedJsonAdapter(").append("NowcastRegion").append(')') }

    /**
     * Every local starts as null. After the loop, a null polygon or triangles means that key never
     * appeared, while the optional fields simply stay null.
     */
    override fun fromJson(reader: JsonReader): NowcastRegion {
        var regionName: String? = null
        var id: Int? = null
        var iconLat: Double? = null
        var iconLon: Double? = null
        var altitudeStart: Int? = null
        var altitudeEnd: Int? = null
        var polygon: ArrayList<Double>? = null
        var triangles: ArrayList<Int>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // selectName returned -1 without consuming the name, so both the name and its
                    // value are skipped to keep the reader in step. For example,
                    // {"extra":[1,2],"id":3} skips the array and then reads id as 3.
                    reader.skipName()
                    reader.skipValue()
                }
                // If a key repeats, each occurrence overwrites the last, so the final value wins.
                0 -> regionName = nullableStringAdapter.fromJson(reader)
                1 -> id = nullableIntAdapter.fromJson(reader)
                2 -> iconLat = nullableDoubleAdapter.fromJson(reader)
                3 -> iconLon = nullableDoubleAdapter.fromJson(reader)
                4 -> altitudeStart = nullableIntAdapter.fromJson(reader)
                5 -> altitudeEnd = nullableIntAdapter.fromJson(reader)
                6 -> {
                    polygon = arrayListOfDoubleAdapter.fromJson(reader)
                    // An explicit JSON null for polygon fails here with unexpectedNull. That
                    // differs from the missingProperty error raised after the loop when the key is
                    // absent.
                    if (polygon == null) {
                        throw JsonErrors.unexpectedNull("polygon", "polygon", reader)
                    }
                }
                7 -> {
                    triangles = arrayListOfIntAdapter.fromJson(reader)
                    if (triangles == null) {
                        throw JsonErrors.unexpectedNull("triangles", "triangles", reader)
                    }
                }
            }
        }
        // The object is closed before the required-field checks, so those errors are raised only
        // after the whole object has been consumed.
        reader.endObject()
        if (polygon == null) {
            throw JsonErrors.missingProperty("polygon", "polygon", reader)
        }
        if (triangles == null) {
            throw JsonErrors.missingProperty("triangles", "triangles", reader)
        }
        // After the checks above, smart casts let polygon and triangles pass as non-null.
        return NowcastRegion(
            regionName = regionName,
            id = id,
            iconLat = iconLat,
            iconLon = iconLon,
            altitudeStart = altitudeStart,
            altitudeEnd = altitudeEnd,
            polygon = polygon,
            triangles = triangles,
        )
    }

    override fun toJson(
        writer: JsonWriter,
        value_: NowcastRegion?,
    ) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        // Each name() call is followed by exactly one value write, so every property goes through
        // its adapter even when its value is null.
        writer.name("regionName")
        nullableStringAdapter.toJson(writer, value_.regionName)
        writer.name("id")
        nullableIntAdapter.toJson(writer, value_.id)
        writer.name("iconLat")
        nullableDoubleAdapter.toJson(writer, value_.iconLat)
        writer.name("iconLon")
        nullableDoubleAdapter.toJson(writer, value_.iconLon)
        writer.name("altitudeStart")
        nullableIntAdapter.toJson(writer, value_.altitudeStart)
        writer.name("altitudeEnd")
        nullableIntAdapter.toJson(writer, value_.altitudeEnd)
        writer.name("polygon")
        arrayListOfDoubleAdapter.toJson(writer, value_.polygon)
        writer.name("triangles")
        arrayListOfIntAdapter.toJson(writer, value_.triangles)
        writer.endObject()
    }
}
