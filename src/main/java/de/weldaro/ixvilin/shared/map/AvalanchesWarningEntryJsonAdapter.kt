/*
 * Reads and writes AvalanchesWarningEntry as a JSON object through Moshi, keyed by fourteen
 * property names. fromJson walks the object once, matches each name against options, and stores
 * the value in a local nullable variable. It builds the entry only after endObject, while toJson
 * writes every property in the same fixed order. The per-type adapters are fetched from the Moshi
 * instance once at construction and shared between properties of the same type. levelOben,
 * levelUnten, hangRichtungen and warnId are required; the rest may be null or absent.
 */
package de.weldaro.ixvilin.shared.map

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util as JsonErrors

class AvalanchesWarningEntryJsonAdapter(moshi: Moshi) :
    JsonAdapter<AvalanchesWarningEntry>() {
    /**
     * The position of each name is the index that selectName returns, so it must match the
     * numbered branches in fromJson; inserting or reordering a name shifts every later branch.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "levelOben",
        "levelUnten",
        "iconUnten1",
        "iconUnten2",
        "iconOben1",
        "iconOben2",
        "iconOben1Text",
        "iconOben2Text",
        "iconUnten1Text",
        "iconUnten2Text",
        "grenzeOben",
        "grenzeUnten",
        "hangRichtungen",
        "warnId"
    )

    /**
     * One instance serves both levelOben and levelUnten, although it was requested under the name
     * levelOben.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(
        Int::class.javaPrimitiveType!!,
        emptySet(), "levelOben"
    )

    /**
     * Uses the boxed Int type so a JSON null can come back as null; it is shared by the four icon
     * number properties.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(
        Int::class.javaObjectType, emptySet(),
        "iconUnten1"
    )

    /**
     * Serves all six optional text properties, including grenzeOben and grenzeUnten.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "iconOben1Text")

    /**
     * The element type is the boxed Int, because a generic list cannot hold primitives.
     */
    private val arrayListOfIntAdapter: JsonAdapter<ArrayList<Int>> = moshi.adapter(
        Types.newParameterizedType(
            ArrayList::class.java, Int::class.javaObjectType
        ), emptySet(), "hangRichtungen"
    )

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java, emptySet(),
        "warnId"
    )

    /**
     * Capacity 44 equals the output length: 21 characters of prefix, 22 of the type name and one
     * closing parenthesis.
     */
    override fun toString(): String = buildString(44) {
        append("GeneratedJsonAdapter(").append("AvalanchesWarningEntry").append(')')
    }

    /**
     * Duplicate keys are accepted and the last value wins, since each branch simply reassigns its
     * local.
     */
    override fun fromJson(reader: JsonReader): AvalanchesWarningEntry {
        var levelOben: Int? = null
        var levelUnten: Int? = null
        var iconUnten1: Int? = null
        var iconUnten2: Int? = null
        var iconOben1: Int? = null
        var iconOben2: Int? = null
        var iconOben1Text: String? = null
        var iconOben2Text: String? = null
        var iconUnten1Text: String? = null
        var iconUnten2Text: String? = null
        var grenzeOben: String? = null
        var grenzeUnten: String? = null
        var hangRichtungen: ArrayList<Int>? = null
        var warnId: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // selectName returns -1 without consuming the name, so both the name and its
                    // value must be skipped to keep the reader on the next property; unknown
                    // properties are ignored rather than rejected.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    levelOben = intAdapter.fromJson(reader)
                    // A required property given an explicit null fails here with the reader's JSON
                    // path, while an absent one is caught only after the loop.
                    if (levelOben == null) {
                        throw JsonErrors.unexpectedNull(
                            "levelOben", "levelOben", reader
                        )
                    }
                }
                1 -> {
                    levelUnten = intAdapter.fromJson(reader)
                    if (levelUnten == null) {
                        throw JsonErrors.unexpectedNull(
                            "levelUnten", "levelUnten", reader
                        )
                    }
                }
                // Optional properties end up null both for a JSON null and for a missing key, so
                // the two cases cannot be told apart afterwards.
                2 -> {
                    iconUnten1 = nullableIntAdapter.fromJson(reader)
                }
                3 -> {
                    iconUnten2 = nullableIntAdapter.fromJson(reader)
                }
                4 -> {
                    iconOben1 = nullableIntAdapter.fromJson(reader)
                }
                5 -> {
                    iconOben2 = nullableIntAdapter.fromJson(reader)
                }
                6 -> {
                    iconOben1Text = nullableStringAdapter.fromJson(reader)
                }
                7 -> {
                    iconOben2Text = nullableStringAdapter.fromJson(reader)
                }
                8 -> {
                    iconUnten1Text = nullableStringAdapter.fromJson(reader)
                }
                9 -> {
                    iconUnten2Text = nullableStringAdapter.fromJson(reader)
                }
                10 -> {
                    grenzeOben = nullableStringAdapter.fromJson(reader)
                }
                11 -> {
                    grenzeUnten = nullableStringAdapter.fromJson(reader)
                }
                12 -> {
                    hangRichtungen = arrayListOfIntAdapter.fromJson(reader)
                    if (hangRichtungen == null) {
                        throw JsonErrors.unexpectedNull(
                            "hangRichtungen",
                            "hangRichtungen",
                            reader
                        )
                    }
                }
                13 -> {
                    warnId = stringAdapter.fromJson(reader)
                    if (warnId == null) {
                        throw JsonErrors.unexpectedNull("warnId", "warnId", reader)
                    }
                }
            }
        }
        reader.endObject()
        // Missing required properties are checked in argument order, so if both levelOben and
        // warnId are absent, the error names levelOben.
        return AvalanchesWarningEntry(
            levelOben = levelOben ?: throw JsonErrors.missingProperty(
                "levelOben", "levelOben", reader
            ),
            levelUnten = levelUnten ?: throw JsonErrors.missingProperty(
                "levelUnten", "levelUnten", reader
            ),
            iconUnten1 = iconUnten1,
            iconUnten2 = iconUnten2,
            iconOben1 = iconOben1,
            iconOben2 = iconOben2,
            iconOben1Text = iconOben1Text,
            iconOben2Text = iconOben2Text,
            iconUnten1Text = iconUnten1Text,
            iconUnten2Text = iconUnten2Text,
            grenzeOben = grenzeOben,
            grenzeUnten = grenzeUnten,
            hangRichtungen = hangRichtungen ?: throw JsonErrors.missingProperty(
                "hangRichtungen", "hangRichtungen", reader
            ),
            warnId = warnId ?: throw JsonErrors.missingProperty(
                "warnId",
                "warnId",
                reader
            )
        )
    }

    /**
     * Values go through the same shared adapters as in fromJson, with names in options order. A
     * null optional property is written as a JSON null, and whether that pair appears in the
     * output depends on the writer's serializeNulls setting.
     */
    override fun toJson(writer: JsonWriter, value_: AvalanchesWarningEntry?) {
        // A null entry is refused outright; callers that need null output wrap this adapter with
        // nullSafe().
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("levelOben")
        intAdapter.toJson(writer, value_.levelOben)
        writer.name("levelUnten")
        intAdapter.toJson(writer, value_.levelUnten)
        writer.name("iconUnten1")
        nullableIntAdapter.toJson(writer, value_.iconUnten1)
        writer.name("iconUnten2")
        nullableIntAdapter.toJson(writer, value_.iconUnten2)
        writer.name("iconOben1")
        nullableIntAdapter.toJson(writer, value_.iconOben1)
        writer.name("iconOben2")
        nullableIntAdapter.toJson(writer, value_.iconOben2)
        writer.name("iconOben1Text")
        nullableStringAdapter.toJson(writer, value_.iconOben1Text)
        writer.name("iconOben2Text")
        nullableStringAdapter.toJson(writer, value_.iconOben2Text)
        writer.name("iconUnten1Text")
        nullableStringAdapter.toJson(writer, value_.iconUnten1Text)
        writer.name("iconUnten2Text")
        nullableStringAdapter.toJson(writer, value_.iconUnten2Text)
        writer.name("grenzeOben")
        nullableStringAdapter.toJson(writer, value_.grenzeOben)
        writer.name("grenzeUnten")
        nullableStringAdapter.toJson(writer, value_.grenzeUnten)
        writer.name("hangRichtungen")
        arrayListOfIntAdapter.toJson(writer, value_.hangRichtungen)
        writer.name("warnId")
        stringAdapter.toJson(writer, value_.warnId)
        writer.endObject()
    }
}
