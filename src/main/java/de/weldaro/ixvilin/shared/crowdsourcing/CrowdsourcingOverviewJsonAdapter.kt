/*
 * Reads and writes CrowdsourcingOverview as a JSON object. Four keys are required, and two,
 * highestSeverities and averagePunctualities, may be absent or null. fromJson collects values into
 * nullable locals in whatever order the keys appear, skips unknown keys, and checks the required
 * ones only after endObject. toJson writes all six keys in a fixed order. Each Moshi adapter is
 * fetched once in the constructor, and the Long adapter serves both start and end.
 */
package de.weldaro.ixvilin.shared.crowdsourcing

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util as JsonErrors

class CrowdsourcingOverviewJsonAdapter(moshi: Moshi) : JsonAdapter<CrowdsourcingOverview>() {

    /**
     * Indexes 0 to 5 follow this order and must match the when branches in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("start", "end", "highestSeverities", "averagePunctualities", "meldungen", "windowsSizeHours")

    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(), "start")

    /**
     * Typed as nullable, so a null list passes through to the caller or writer instead of raising
     * an error.
     */
    private val nullableArrayListOfCrowdsourcingSeveritiesAdapter: JsonAdapter<ArrayList<CrowdsourcingSeverities>?> = moshi.adapter(Types.newParameterizedType(ArrayList::class.java, CrowdsourcingSeverities::class.java), emptySet(), "highestSeverities")

    private val nullableArrayListOfCrowdsourcingPunctualityAdapter: JsonAdapter<ArrayList<CrowdsourcingPunctuality>?> = moshi.adapter(Types.newParameterizedType(ArrayList::class.java, CrowdsourcingPunctuality::class.java), emptySet(), "averagePunctualities")

    private val arrayListOfCrowdsourcingMeldungAdapter: JsonAdapter<ArrayList<CrowdsourcingMeldung>> = moshi.adapter(Types.newParameterizedType(ArrayList::class.java, CrowdsourcingMeldung::class.java), emptySet(), "meldungen")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "windowsSizeHours")

    override fun fromJson(reader: JsonReader): CrowdsourcingOverview {
        var start: Long? = null
        var end: Long? = null
        var highestSeverities: ArrayList<CrowdsourcingSeverities>? = null
        var averagePunctualities: ArrayList<CrowdsourcingPunctuality>? = null
        var meldungen: ArrayList<CrowdsourcingMeldung>? = null
        var windowsSizeHours: Int? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> start = longAdapter.fromJson(reader) ?: throw JsonErrors.unexpectedNull("start", "start", reader)
                1 -> end = longAdapter.fromJson(reader) ?: throw JsonErrors.unexpectedNull("end", "end", reader)
                // Unlike the required keys, a JSON null or an absent key simply leaves these two
                // fields null.
                2 -> highestSeverities = nullableArrayListOfCrowdsourcingSeveritiesAdapter.fromJson(reader)
                3 -> averagePunctualities = nullableArrayListOfCrowdsourcingPunctualityAdapter.fromJson(reader)
                // For {"start":1,"end":2,"meldungen":null}, reading stops here with an
                // unexpected-null error before windowsSizeHours is even looked at.
                4 -> meldungen = arrayListOfCrowdsourcingMeldungAdapter.fromJson(reader) ?: throw JsonErrors.unexpectedNull("meldungen", "meldungen", reader)
                5 -> windowsSizeHours = intAdapter.fromJson(reader) ?: throw JsonErrors.unexpectedNull("windowsSizeHours", "windowsSizeHours", reader)
                -1 -> { reader.skipName(); reader.skipValue() }
            }
        }
        reader.endObject()
        // Named arguments make this call independent of the constructor's parameter order. The
        // required values are checked in the order start, end, meldungen, windowsSizeHours, so the
        // first missing one in that order is reported.
        return CrowdsourcingOverview(start = start ?: throw JsonErrors.missingProperty("start", "start", reader), end = end ?: throw JsonErrors.missingProperty("end", "end", reader),
                meldungen = meldungen ?: throw JsonErrors.missingProperty("meldungen", "meldungen", reader), windowsSizeHours = windowsSizeHours ?: throw JsonErrors.missingProperty("windowsSizeHours", "windowsSizeHours", reader),
                highestSeverities = highestSeverities, averagePunctualities = averagePunctualities)
    }

    override fun toJson(writer: JsonWriter, value: CrowdsourcingOverview?) {
        // A null overview throws instead of being written as JSON null.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("start")
        longAdapter.toJson(writer, value.start)
        writer.name("end")
        longAdapter.toJson(writer, value.end)
        // Their names are emitted even when the lists are null, and the null goes to the list
        // adapter as it is.
        writer.name("highestSeverities")
        nullableArrayListOfCrowdsourcingSeveritiesAdapter.toJson(writer, value.highestSeverities)
        writer.name("averagePunctualities")
        nullableArrayListOfCrowdsourcingPunctualityAdapter.toJson(writer, value.averagePunctualities)
        writer.name("meldungen")
        arrayListOfCrowdsourcingMeldungAdapter.toJson(writer, value.meldungen)
        writer.name("windowsSizeHours")
        intAdapter.toJson(writer, value.windowsSizeHours)
        writer.endObject()
    }

    override fun toString(): String {
        // The capacity 43 matches the result's length: 21 characters of prefix, 21 for the class
        // name and one closing parenthesis.
        return buildString(43) { append("GeneratedJsonAdapter(").append("CrowdsourcingOverview").append(')') }
    }
}
