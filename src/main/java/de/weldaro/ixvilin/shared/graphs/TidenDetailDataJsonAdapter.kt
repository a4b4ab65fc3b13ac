/*
 * Converts TidenDetailData to and from JSON with Moshi, field by field. The constructor looks up
 * one child adapter per field type once, and fromJson and toJson reuse them on every call.
 * fromJson reads keys in any order and matches them through the options table. It keeps each value
 * in a nullable local and builds the object only after the closing brace, once all eleven fields
 * have been seen. toJson writes the same eleven names in a fixed order, so its output reads back
 * through fromJson.
 */
package de.weldaro.ixvilin.shared.graphs

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import de.weldaro.ixvilin.shared.map.AstroTidenBerechnung
import java.util.ArrayList
import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull

/**
 * Code für JSON Reader/Writer
 */
internal class TidenDetailDataJsonAdapter(
    moshi: Moshi
) : JsonAdapter<TidenDetailData>() {
    /**
     * Key order here defines the indices selectName returns, so index 0 is sknUebPnp and 10 is
     * mosData; adding or reordering a name means renumbering the when branches in fromJson to
     * match.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("sknUebPnp", "mhw", "mnw",
        "astroStart", "astroTimestep", "astroData", "wissenschaftlerVorhersage",
        "astroHwNwBerechnung", "mosStart", "mosEnd", "mosData")

    /**
     * Float::class.java is the primitive float type; this one adapter serves sknUebPnp, mhw and
     * mnw.
     */
    private val floatAdapter: JsonAdapter<Float> = moshi.adapter(Float::class.java, emptySet(), "sknUebPnp")

    /**
     * Shared by all four Long fields: astroStart, astroTimestep, mosStart and mosEnd.
     */
    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(), "astroStart")

    /**
     * Generic type arguments must be boxed, hence javaObjectType for the element type, giving
     * ArrayList<java.lang.Float> rather than the primitive.
     */
    private val arrayListOfFloatAdapter: JsonAdapter<ArrayList<Float>> =
        moshi.adapter(Types.newParameterizedType(ArrayList::class.java, Float::class.javaObjectType), emptySet(),
            "astroData")

    private val arrayListOfWissenschaftlerVorhersageAdapter: JsonAdapter<ArrayList<WissenschaftlerVorhersage>> =
        moshi.adapter(Types.newParameterizedType(ArrayList::class.java, WissenschaftlerVorhersage::class.java), emptySet(),
            "wissenschaftlerVorhersage")

    private val arrayListOfAstroTidenBerechnungAdapter: JsonAdapter<ArrayList<AstroTidenBerechnung>> =
        moshi.adapter(Types.newParameterizedType(ArrayList::class.java, AstroTidenBerechnung::class.java), emptySet(),
            "astroHwNwBerechnung")

    private val arrayListOfTimeDataAdapter: JsonAdapter<ArrayList<TimeData>> =
        moshi.adapter(Types.newParameterizedType(ArrayList::class.java, TimeData::class.java), emptySet(),
            "mosData")

    override fun toString(): String {
        return "GeneratedJsonAdapter(" + "TidenDetailData" + ")"
    }

    /**
     * Throws the exception from unexpectedNull when a known key's adapter yields null, and the one
     * from missingProperty when any of the eleven keys never appears; a key given twice keeps the
     * later value because each branch simply reassigns its local.
     */
    override fun fromJson(reader: JsonReader): TidenDetailData {
        var sknUebPnp: Float? = null
        var mhw: Float? = null
        var mnw: Float? = null
        var astroStart: Long? = null
        var astroTimestep: Long? = null
        var astroData: ArrayList<Float>? = null
        var wissenschaftlerVorhersage: ArrayList<WissenschaftlerVorhersage>? = null
        var astroHwNwBerechnung: ArrayList<AstroTidenBerechnung>? = null
        var mosStart: Long? = null
        var mosEnd: Long? = null
        var mosData: ArrayList<TimeData>? = null
        // beginObject throws unless the next token opens an object, so a JSON array or null here
        // fails before any field is read.
        reader.beginObject()

        while (reader.hasNext()) {
            // selectName consumes the key on a match and returns its index into options, else
            // returns -1 without consuming it, which is why the -1 branch must call skipName
            // before skipValue.
            when (reader.selectName(options)) {
                0 -> {
                    sknUebPnp = floatAdapter.fromJson(reader)
                    if (sknUebPnp == null) {
                        throw unexpectedNull("sknUebPnp", "sknUebPnp", reader)
                    }
                }
                1 -> {
                    mhw = floatAdapter.fromJson(reader)
                    if (mhw == null) {
                        throw unexpectedNull("mhw", "mhw", reader)
                    }
                }
                2 -> {
                    mnw = floatAdapter.fromJson(reader)
                    if (mnw == null) {
                        throw unexpectedNull("mnw", "mnw", reader)
                    }
                }
                3 -> {
                    astroStart = longAdapter.fromJson(reader)
                    if (astroStart == null) {
                        throw unexpectedNull("astroStart", "astroStart", reader)
                    }
                }
                4 -> {
                    astroTimestep = longAdapter.fromJson(reader)
                    if (astroTimestep == null) {
                        throw unexpectedNull("astroTimestep", "astroTimestep", reader)
                    }
                }
                5 -> {
                    astroData = arrayListOfFloatAdapter.fromJson(reader)
                    if (astroData == null) {
                        throw unexpectedNull("astroData", "astroData", reader)
                    }
                }
                6 -> {
                    wissenschaftlerVorhersage = arrayListOfWissenschaftlerVorhersageAdapter.fromJson(reader)
                    if (wissenschaftlerVorhersage == null) {
                        throw unexpectedNull("wissenschaftlerVorhersage", "wissenschaftlerVorhersage", reader)
                    }
                }
                7 -> {
                    astroHwNwBerechnung = arrayListOfAstroTidenBerechnungAdapter.fromJson(reader)
                    if (astroHwNwBerechnung == null) {
                        throw unexpectedNull("astroHwNwBerechnung", "astroHwNwBerechnung", reader)
                    }
                }
                8 -> {
                    mosStart = longAdapter.fromJson(reader)
                    if (mosStart == null) {
                        throw unexpectedNull("mosStart", "mosStart", reader)
                    }
                }
                9 -> {
                    mosEnd = longAdapter.fromJson(reader)
                    if (mosEnd == null) {
                        throw unexpectedNull("mosEnd", "mosEnd", reader)
                    }
                }
                10 -> {
                    mosData = arrayListOfTimeDataAdapter.fromJson(reader)
                    if (mosData == null) {
                        throw unexpectedNull("mosData", "mosData", reader)
                    }
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Example: for {"mhw":1.5,"extra":[1,2]}, "extra" gives -1, skipName drops the
                    // key and skipValue drops the whole array, then the loop moves on to the next
                    // key.
                    reader.skipValue()
                }
            }
        }
        // Must run after the loop has drained all keys; it consumes the closing brace before the
        // object is built.
        reader.endObject()

        // Example: {"sknUebPnp":1.0} with nothing else passes the loop, but mhw is still null here
        // and missingProperty is thrown for mhw, since the arguments are evaluated in the order
        // written.
        return TidenDetailData(
            sknUebPnp = sknUebPnp ?: throw missingProperty("sknUebPnp", "sknUebPnp", reader),
            mhw = mhw ?: throw missingProperty("mhw", "mhw", reader),
            mnw = mnw ?: throw missingProperty("mnw", "mnw", reader),
            astroStart = astroStart ?: throw missingProperty("astroStart", "astroStart", reader),
            astroTimestep = astroTimestep ?: throw missingProperty("astroTimestep", "astroTimestep", reader),
            astroData = astroData ?: throw missingProperty("astroData", "astroData", reader),
            wissenschaftlerVorhersage = wissenschaftlerVorhersage ?: throw missingProperty("wissenschaftlerVorhersage", "wissenschaftlerVorhersage", reader),
            astroHwNwBerechnung = astroHwNwBerechnung ?: throw missingProperty("astroHwNwBerechnung", "astroHwNwBerechnung", reader),
            mosStart = mosStart ?: throw missingProperty("mosStart", "mosStart", reader),
            mosEnd = mosEnd ?: throw missingProperty("mosEnd", "mosEnd", reader),
            mosData = mosData ?: throw missingProperty("mosData", "mosData", reader)
        )
    }

    /**
     * Refuses a null value with NullPointerException instead of writing a JSON null; callers that
     * need null must wrap this adapter with nullSafe().
     */
    override fun toJson(writer: JsonWriter, value_: TidenDetailData?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in " + ".nullSafe() to write nullable values.")
        }
        // Writes all eleven fields every time, each name followed at once by its value through the
        // matching child adapter; the names must stay identical to the options keys, or written
        // JSON would not read back.
        writer.beginObject()
        writer.name("sknUebPnp")
        floatAdapter.toJson(writer, value_.sknUebPnp)
        writer.name("mhw")
        floatAdapter.toJson(writer, value_.mhw)
        writer.name("mnw")
        floatAdapter.toJson(writer, value_.mnw)
        writer.name("astroStart")
        longAdapter.toJson(writer, value_.astroStart)
        writer.name("astroTimestep")
        longAdapter.toJson(writer, value_.astroTimestep)
        writer.name("astroData")
        arrayListOfFloatAdapter.toJson(writer, value_.astroData)
        writer.name("wissenschaftlerVorhersage")
        arrayListOfWissenschaftlerVorhersageAdapter.toJson(writer, value_.wissenschaftlerVorhersage)
        writer.name("astroHwNwBerechnung")
        arrayListOfAstroTidenBerechnungAdapter.toJson(writer, value_.astroHwNwBerechnung)
        writer.name("mosStart")
        longAdapter.toJson(writer, value_.mosStart)
        writer.name("mosEnd")
        longAdapter.toJson(writer, value_.mosEnd)
        writer.name("mosData")
        arrayListOfTimeDataAdapter.toJson(writer, value_.mosData)
        writer.endObject()
    }
}
