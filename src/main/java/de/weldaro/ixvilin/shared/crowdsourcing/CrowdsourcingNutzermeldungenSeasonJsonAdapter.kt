/*
 * Reads and writes CrowdsourcingNutzermeldungenSeason as a JSON object with six keys, all of them
 * required. fromJson gathers each value into a nullable local as keys arrive in any order, then
 * builds the season only after endObject, so a missing key is reported once the whole object has
 * been consumed. Element lists go to Moshi adapters for their two element types, and the Int and
 * String adapters are fetched once and shared between fields. toJson writes the keys in a fixed
 * order.
 */
package de.weldaro.ixvilin.shared.crowdsourcing

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util as JsonErrors

class CrowdsourcingNutzermeldungenSeasonJsonAdapter(moshi: Moshi) : JsonAdapter<CrowdsourcingNutzermeldungenSeason>() {

    /**
     * The when branches in fromJson depend on this order of option indexes: year is 0 and end is
     * 5.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("year", "season", "achievements", "meldungen", "start", "end")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "year")

    /**
     * Shared by the season, start and end fields.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "season")

    private val arrayListOfCrowdsourcingNutzermeldungenAchievementAdapter: JsonAdapter<ArrayList<CrowdsourcingNutzermeldungenAchievement>> = moshi.adapter(Types.newParameterizedType(ArrayList::class.java, CrowdsourcingNutzermeldungenAchievement::class.java), emptySet(), "achievements")

    private val arrayListOfCrowdsourcingMeldungAdapter: JsonAdapter<ArrayList<CrowdsourcingMeldung>> = moshi.adapter(Types.newParameterizedType(ArrayList::class.java, CrowdsourcingMeldung::class.java), emptySet(), "meldungen")

    override fun fromJson(reader: JsonReader): CrowdsourcingNutzermeldungenSeason {
        // Each local stays null until its key is read, which is how absent keys are detected
        // afterwards.
        var year: Int? = null
        var season: String? = null
        var achievements: ArrayList<CrowdsourcingNutzermeldungenAchievement>? = null
        var meldungen: ArrayList<CrowdsourcingMeldung>? = null
        var start: String? = null
        var end: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A JSON null for any of these keys throws at once, while a repeated key
                // overwrites the earlier value.
                0 -> year = intAdapter.fromJson(reader) ?: throw JsonErrors.unexpectedNull("year", "year", reader)
                1 -> season = stringAdapter.fromJson(reader) ?: throw JsonErrors.unexpectedNull("season", "season", reader)
                2 -> achievements = arrayListOfCrowdsourcingNutzermeldungenAchievementAdapter.fromJson(reader) ?: throw JsonErrors.unexpectedNull("achievements", "achievements", reader)
                3 -> meldungen = arrayListOfCrowdsourcingMeldungAdapter.fromJson(reader) ?: throw JsonErrors.unexpectedNull("meldungen", "meldungen", reader)
                4 -> start = stringAdapter.fromJson(reader) ?: throw JsonErrors.unexpectedNull("start", "start", reader)
                5 -> end = stringAdapter.fromJson(reader) ?: throw JsonErrors.unexpectedNull("end", "end", reader)
                -1 -> { reader.skipName(); reader.skipValue() }
            }
        }
        reader.endObject()
        // The arguments are positional, so they must stay in the data class's order: year, season,
        // achievements, meldungen, start, end. For {"year":2024} the first missing name checked is
        // season, so season is the one reported.
        return CrowdsourcingNutzermeldungenSeason(year
                ?: throw JsonErrors.missingProperty("year", "year", reader), season ?: throw JsonErrors.missingProperty("season", "season", reader), achievements
                ?: throw JsonErrors.missingProperty("achievements", "achievements", reader), meldungen ?: throw JsonErrors.missingProperty("meldungen", "meldungen", reader), start
                ?: throw JsonErrors.missingProperty("start", "start", reader), end ?: throw JsonErrors.missingProperty("end", "end", reader))
    }

    /**
     * Rejects a null value rather than writing JSON null; otherwise writes all six keys in
     * declaration order.
     */
    override fun toJson(writer: JsonWriter, value: CrowdsourcingNutzermeldungenSeason?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("year")
        intAdapter.toJson(writer, value.year)
        writer.name("season")
        stringAdapter.toJson(writer, value.season)
        writer.name("achievements")
        arrayListOfCrowdsourcingNutzermeldungenAchievementAdapter.toJson(writer, value.achievements)
        writer.name("meldungen")
        arrayListOfCrowdsourcingMeldungAdapter.toJson(writer, value.meldungen)
        writer.name("start")
        stringAdapter.toJson(writer, value.start)
        writer.name("end")
        stringAdapter.toJson(writer, value.end)
        writer.endObject()
    }

    override fun toString(): String {
        // The capacity 56 is the exact length of the result: 21 characters of prefix, 34 for the
        // class name and one closing parenthesis.
        return buildString(56) { append("GeneratedJsonAdapter(").append("CrowdsourcingNutzermeldungenSeason").append(')') }
    }
}
