/*
 * Converts between JSON objects and CrowdsourcingNutzermeldungenAchievements, whose only field is
 * a list of seasons. Reading matches each key against the one known name and hands the value to a
 * Moshi list adapter that is fetched once in the constructor. The object is built only after the
 * closing brace has been read. Writing emits that single key.
 */
package de.weldaro.ixvilin.shared.crowdsourcing

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util as JsonErrors

class CrowdsourcingNutzermeldungenAchievementsJsonAdapter(moshi: Moshi) : JsonAdapter<CrowdsourcingNutzermeldungenAchievements>() {

    private val options: JsonReader.Options = JsonReader.Options.of("seasons")

    private val arrayListOfCrowdsourcingNutzermeldungenSeasonAdapter: JsonAdapter<ArrayList<CrowdsourcingNutzermeldungenSeason>> = moshi.adapter(Types.newParameterizedType(ArrayList::class.java, CrowdsourcingNutzermeldungenSeason::class.java), emptySet(), "seasons")

    override fun fromJson(reader: JsonReader): CrowdsourcingNutzermeldungenAchievements {
        var seasons: ArrayList<CrowdsourcingNutzermeldungenSeason>? = null

        reader.beginObject()
        while (reader.hasNext()) {
            // selectName gives 0 for "seasons" and -1 for any other key, whose name and value are
            // then skipped; for example {"x":1,"seasons":[]} yields an empty list.
            when (reader.selectName(options)) {
                // A JSON null here fails at once, while an absent key fails only after endObject;
                // a repeated key keeps its last value.
                0 -> seasons = arrayListOfCrowdsourcingNutzermeldungenSeasonAdapter.fromJson(reader) ?: throw JsonErrors.unexpectedNull("seasons", "seasons", reader)
                -1 -> { reader.skipName(); reader.skipValue() }
            }
        }
        reader.endObject()
        return CrowdsourcingNutzermeldungenAchievements(seasons ?: throw JsonErrors.missingProperty("seasons", "seasons", reader))
    }

    override fun toJson(writer: JsonWriter, value: CrowdsourcingNutzermeldungenAchievements?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("seasons")
        arrayListOfCrowdsourcingNutzermeldungenSeasonAdapter.toJson(writer, value.seasons)
        writer.endObject()
    }

    override fun toString(): String {
        return buildString(62) { append("GeneratedJsonAdapter(").append("CrowdsourcingNutzermeldungenAchievements").append(')') }
    }
}
