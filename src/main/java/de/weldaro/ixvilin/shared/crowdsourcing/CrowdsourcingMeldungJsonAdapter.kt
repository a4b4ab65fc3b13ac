/*
 * Converts CrowdsourcingMeldung values to and from JSON objects with Moshi. The constructor
 * resolves one delegate adapter per value type from the given Moshi, and both directions share
 * these delegates and the key table in options. fromJson reads keys in any order into local
 * holders and rejects an explicit JSON null for a required field as soon as it is read. Only after
 * the closing brace does it check for required keys that never appeared, and then it builds the
 * object. toJson writes all 26 keys in one fixed order; any null optional value is handed to the
 * writer as null.
 */
package de.weldaro.ixvilin.shared.crowdsourcing

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

import java.util.ArrayList

import com.squareup.moshi.internal.Util as JsonErrors

public class CrowdsourcingMeldungJsonAdapter(moshi: Moshi) :
        JsonAdapter<CrowdsourcingMeldung>() {
    /**
     * selectName returns a name's position in this list, and the when branches in fromJson map
     * positions 0 to 25 to fields in exactly this order. Inserting, removing or reordering a name
     * therefore means renumbering those branches, or values land in the wrong fields.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("meldungId",
            "timestamp", "lat", "lon", "place", "category", "auspraegung",
            "imageUrl", "imageMediumUrl", "imageThumbUrl", "blurHash",
            "imageThumbWidth", "imageThumbHeight", "zusatzAttribute", "isOwn",
            "likeCount", "naturraumGruppe", "gebieteMittelOffsetDays",
            "deutschlandMittelOffsetDays", "punctuality", "customStageTitle",
            "customPlantTitle", "searchedPlantKey", "searchedPlantFallback",
            "plantFamilyKey", "plantFamilyFallback")

    /**
     * Built for the primitive long type and shared by meldungId and timestamp; the field name
     * argument only accompanies the lookup.
     */
    private val longAdapter: JsonAdapter<Long> =
            moshi.adapter(Long::class.javaPrimitiveType, emptySet(), "meldungId")

    /**
     * Primitive double adapter shared by lat and lon.
     */
    private val doubleAdapter: JsonAdapter<Double> =
            moshi.adapter(Double::class.javaPrimitiveType, emptySet(), "lat")

    /**
     * Both string adapters come from the same String class; only their declared Kotlin nullability
     * differs. Non-null string fields are enforced by the explicit null checks in fromJson, not by
     * this lookup.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
            moshi.adapter(String::class.java, emptySet(), "place")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
            emptySet(), "category")

    /**
     * Shared by imageThumbWidth, imageThumbHeight and likeCount, all of which must be present and
     * non-null.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType,
            emptySet(), "imageThumbWidth")

    /**
     * The parameterized type makes the delegate read and write a JSON array of strings as an
     * ArrayList<String>.
     */
    private val arrayListOfStringAdapter: JsonAdapter<ArrayList<String>> =
            moshi.adapter(Types.newParameterizedType(ArrayList::class.java,
                    String::class.java), emptySet(), "zusatzAttribute")

    private val booleanAdapter: JsonAdapter<Boolean> =
            moshi.adapter(Boolean::class.javaPrimitiveType, emptySet(),
                    "isOwn")

    /**
     * Uses the boxed Integer type so that a JSON null can come back as null for the two optional
     * offset fields instead of being rejected.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> =
            moshi.adapter(Int::class.javaObjectType, emptySet(),
                    "gebieteMittelOffsetDays")

    /**
     * The capacity 42 is only a starting buffer size. The result is always
     * "GeneratedJsonAdapter(CrowdsourcingMeldung)".
     */
    override fun toString(): String = StringBuilder(42)
            .append("GeneratedJsonAdapter(").append("CrowdsourcingMeldung")
            .append(')').toString()

    override fun fromJson(reader: JsonReader): CrowdsourcingMeldung {
        // Every holder starts as null, which means "key not seen yet". Optional fields keep that
        // null when their key is absent. Required fields are checked against it after endObject.
        var meldungId: Long? = null
        var timestamp: Long? = null
        var lat: Double? = null
        var lon: Double? = null
        var place: String? = null
        var category: String? = null
        var auspraegung: String? = null
        var imageUrl: String? = null
        var imageMediumUrl: String? = null
        var imageThumbUrl: String? = null
        var blurHash: String? = null
        var imageThumbWidth: Int? = null
        var imageThumbHeight: Int? = null
        var zusatzAttribute: ArrayList<String>? = null
        var isOwn: Boolean? = null
        var likeCount: Int? = null
        var naturraumGruppe: String? = null
        var gebieteMittelOffsetDays: Int? = null
        var deutschlandMittelOffsetDays: Int? = null
        var punctuality: String? = null
        var customStageTitle: String? = null
        var customPlantTitle: String? = null
        var searchedPlantKey: String? = null
        var searchedPlantFallback: String? = null
        var plantFamilyKey: String? = null
        var plantFamilyFallback: String? = null
        reader.beginObject()
        // Keys are handled in whatever order they arrive. If a key occurs twice, the later value
        // overwrites the earlier one.
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                -1 -> {
                    // An unknown key is skipped together with its value so the reader stays
                    // aligned on the next name. Extra keys never cause an error.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    meldungId = this.longAdapter.fromJson(reader)
                    // An explicit JSON null for a required field fails here with unexpectedNull,
                    // which is a different error from the missingProperty raised later for an
                    // absent key.
                    if (meldungId == null) {
                        throw JsonErrors.unexpectedNull("meldungId", "meldungId", reader)
                    }
                }
                1 -> {
                    timestamp = this.longAdapter.fromJson(reader)
                    if (timestamp == null) {
                        throw JsonErrors.unexpectedNull("timestamp",
                                "timestamp", reader)
                    }
                }
                2 -> {
                    lat = this.doubleAdapter.fromJson(reader)
                    if (lat == null) {
                        throw JsonErrors.unexpectedNull("lat", "lat", reader)
                    }
                }
                3 -> {
                    lon = this.doubleAdapter.fromJson(reader)
                    if (lon == null) {
                        throw JsonErrors.unexpectedNull("lon", "lon", reader)
                    }
                }
                // Optional field: a JSON null or an absent key both leave place as null.
                4 -> place = this.nullableStringAdapter.fromJson(reader)
                5 -> {
                    category = this.stringAdapter.fromJson(reader)
                    if (category == null) {
                        throw JsonErrors.unexpectedNull("category",
                                "category", reader)
                    }
                }
                6 -> {
                    auspraegung = this.stringAdapter.fromJson(reader)
                    if (auspraegung == null) {
                        throw JsonErrors.unexpectedNull("auspraegung",
                                "auspraegung", reader)
                    }
                }
                7 -> imageUrl = this.nullableStringAdapter.fromJson(reader)
                8 -> imageMediumUrl = this.nullableStringAdapter.fromJson(
                        reader)
                9 -> imageThumbUrl = this.nullableStringAdapter.fromJson(
                        reader)
                10 -> blurHash = this.nullableStringAdapter.fromJson(reader)
                11 -> {
                    imageThumbWidth = this.intAdapter.fromJson(reader)
                    if (imageThumbWidth == null) {
                        throw JsonErrors.unexpectedNull(
                                "imageThumbWidth", "imageThumbWidth",
                                reader)
                    }
                }
                12 -> {
                    imageThumbHeight = this.intAdapter.fromJson(reader)
                    if (imageThumbHeight == null) {
                        throw JsonErrors.unexpectedNull(
                                "imageThumbHeight", "imageThumbHeight",
                                reader)
                    }
                }
                13 -> {
                    zusatzAttribute =
                            this.arrayListOfStringAdapter.fromJson(reader)
                    if (zusatzAttribute == null) {
                        throw JsonErrors.unexpectedNull(
                                "zusatzAttribute", "zusatzAttribute", reader)
                    }
                }
                14 -> {
                    isOwn = this.booleanAdapter.fromJson(reader)
                    if (isOwn == null) {
                        throw JsonErrors.unexpectedNull("isOwn", "isOwn",
                                reader)
                    }
                }
                15 -> {
                    likeCount = this.intAdapter.fromJson(reader)
                    if (likeCount == null) {
                        throw JsonErrors.unexpectedNull("likeCount",
                                "likeCount", reader)
                    }
                }
                16 -> naturraumGruppe = this.nullableStringAdapter.fromJson(
                        reader)
                // Both offset fields accept null through the boxed adapter and are passed to the
                // constructor unchanged.
                17 -> gebieteMittelOffsetDays = this.nullableIntAdapter.fromJson(
                        reader)
                18 -> deutschlandMittelOffsetDays = this.nullableIntAdapter.fromJson(
                        reader)
                19 -> punctuality = this.nullableStringAdapter.fromJson(reader)
                20 -> customStageTitle = this.nullableStringAdapter.fromJson(
                        reader)
                21 -> customPlantTitle = this.nullableStringAdapter.fromJson(
                        reader)
                22 -> searchedPlantKey = this.nullableStringAdapter.fromJson(
                        reader)
                23 -> searchedPlantFallback = this.nullableStringAdapter.fromJson(
                        reader)
                24 -> plantFamilyKey = this.nullableStringAdapter.fromJson(
                        reader)
                25 -> plantFamilyFallback = this.nullableStringAdapter.fromJson(
                        reader)
            }
        }
        reader.endObject()
        // Required keys are checked in this fixed order, and only the first one missing is
        // reported. For example, JSON lacking both lat and category fails naming lat, because the
        // lat check comes first.
        if (meldungId == null) {
            throw JsonErrors.missingProperty("meldungId", "meldungId", reader)
        } else if (timestamp == null) {
            throw JsonErrors.missingProperty("timestamp", "timestamp", reader)
        } else if (lat == null) {
            throw JsonErrors.missingProperty("lat", "lat", reader)
        } else if (lon == null) {
            throw JsonErrors.missingProperty("lon", "lon", reader)
        } else if (category == null) {
            throw JsonErrors.missingProperty("category", "category", reader)
        } else if (auspraegung == null) {
            throw JsonErrors.missingProperty("auspraegung", "auspraegung", reader)
        } else if (imageThumbWidth == null) {
            throw JsonErrors.missingProperty("imageThumbWidth", "imageThumbWidth", reader)
        } else if (imageThumbHeight == null) {
            throw JsonErrors.missingProperty("imageThumbHeight", "imageThumbHeight", reader)
        } else if (zusatzAttribute == null) {
            throw JsonErrors.missingProperty("zusatzAttribute", "zusatzAttribute", reader)
        } else if (isOwn == null) {
            throw JsonErrors.missingProperty("isOwn", "isOwn", reader)
        } else if (likeCount == null) {
            throw JsonErrors.missingProperty("likeCount", "likeCount", reader)
        } else {
            return CrowdsourcingMeldung(meldungId.toLong(),
                    timestamp!!.toLong(), lat!!.toDouble(),
                    lon!!.toDouble(), place, category, auspraegung, imageUrl,
                    imageMediumUrl, imageThumbUrl, blurHash,
                    imageThumbWidth!!.toInt(),
                    imageThumbHeight.toInt(), zusatzAttribute,
                    isOwn,
                    likeCount.toInt(), naturraumGruppe,
                    gebieteMittelOffsetDays, deutschlandMittelOffsetDays,
                    punctuality,
                    customStageTitle, customPlantTitle, searchedPlantKey,
                    searchedPlantFallback, plantFamilyKey, plantFamilyFallback)
        }
    }

    /**
     * A null value is rejected with NullPointerException. Callers that need to write null must use
     * the nullSafe() wrapper of this adapter.
     */
    override fun toJson(writer: JsonWriter,
                        value_: CrowdsourcingMeldung?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        } else {
            // Keys are written in the same order as the options table, whatever order they had
            // when read.
            writer.beginObject()
            writer.name("meldungId")
            // The primitive field is boxed with valueOf because the delegate adapter takes an
            // object type.
            this.longAdapter.toJson(writer,
                    java.lang.Long.valueOf(value_.meldungId))
            writer.name("timestamp")
            this.longAdapter.toJson(writer,
                    java.lang.Long.valueOf(value_.timestamp))
            writer.name("lat")
            this.doubleAdapter.toJson(writer,
                    java.lang.Double.valueOf(value_.lat))
            writer.name("lon")
            this.doubleAdapter.toJson(writer,
                    java.lang.Double.valueOf(value_.lon))
            writer.name("place")
            // Optional values are passed as they are. Whether a null shows up as a JSON null or
            // the key is dropped depends on the writer's serializeNulls setting.
            this.nullableStringAdapter.toJson(writer, value_.place)
            writer.name("category")
            this.stringAdapter.toJson(writer,
                    value_.category)
            writer.name("auspraegung")
            this.stringAdapter.toJson(writer,
                    value_.auspraegung)
            writer.name("imageUrl")
            this.nullableStringAdapter.toJson(writer,
                    value_.imageUrl)
            writer.name("imageMediumUrl")
            this.nullableStringAdapter.toJson(writer,
                    value_.imageMediumUrl)
            writer.name("imageThumbUrl")
            this.nullableStringAdapter.toJson(writer,
                    value_.imageThumbUrl)
            writer.name("blurHash")
            this.nullableStringAdapter.toJson(writer,
                    value_.blurHash)
            writer.name("imageThumbWidth")
            this.intAdapter.toJson(writer,
                    java.lang.Integer.valueOf(value_.imageThumbWidth))
            writer.name("imageThumbHeight")
            this.intAdapter.toJson(writer,
                    java.lang.Integer.valueOf(value_.imageThumbHeight))
            writer.name("zusatzAttribute")
            // The list is written as a JSON array of strings through the parameterized delegate.
            this.arrayListOfStringAdapter.toJson(
                    writer,
                    value_.zusatzAttribute)
            writer.name("isOwn")
            this.booleanAdapter.toJson(writer,
                    java.lang.Boolean.valueOf(value_.isOwn))
            writer.name("likeCount")
            this.intAdapter.toJson(writer,
                    java.lang.Integer.valueOf(value_.likeCount))
            writer.name("naturraumGruppe")
            this.nullableStringAdapter.toJson(writer,
                    value_.naturraumGruppe)
            writer.name("gebieteMittelOffsetDays")
            // A null offset goes through the boxed Integer adapter without error.
            this.nullableIntAdapter.toJson(writer,
                    value_.gebieteMittelOffsetDays)
            writer.name("deutschlandMittelOffsetDays")
            this.nullableIntAdapter.toJson(writer,
                    value_.deutschlandMittelOffsetDays)
            writer.name("punctuality")
            this.nullableStringAdapter.toJson(writer,
                    value_.punctuality)
            writer.name("customStageTitle")
            this.nullableStringAdapter.toJson(writer,
                    value_.customStageTitle)
            writer.name("customPlantTitle")
            this.nullableStringAdapter.toJson(writer,
                    value_.customPlantTitle)
            writer.name("searchedPlantKey")
            this.nullableStringAdapter.toJson(writer,
                    value_.searchedPlantKey)
            writer.name("searchedPlantFallback")
            this.nullableStringAdapter.toJson(writer,
                    value_.searchedPlantFallback)
            writer.name("plantFamilyKey")
            this.nullableStringAdapter.toJson(writer,
                    value_.plantFamilyKey)
            writer.name("plantFamilyFallback")
            this.nullableStringAdapter.toJson(writer,
                    value_.plantFamilyFallback)
            // Closes the object opened by beginObject. Every value written in between belongs to
            // it.
            writer.endObject()
        }
    }
}
