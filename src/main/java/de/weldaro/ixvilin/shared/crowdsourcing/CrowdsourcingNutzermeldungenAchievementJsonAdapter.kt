/*
 * Converts CrowdsourcingNutzermeldungenAchievement values to and from a JSON object with four
 * keys. fromJson collects values in any key order, rejects explicit nulls for category,
 * totalMeldungen and badge, then reports the first of these that is missing. Only auspraegung may
 * be null or absent. toJson always writes the four keys in table order.
 */
package de.weldaro.ixvilin.shared.crowdsourcing

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

import com.squareup.moshi.internal.Util as JsonErrors

public class CrowdsourcingNutzermeldungenAchievementJsonAdapter(moshi: Moshi) :
		JsonAdapter<CrowdsourcingNutzermeldungenAchievement>() {
	/**
	 * Branch numbers in fromJson follow this order: category 0, auspraegung 1, totalMeldungen 2,
	 * badge 3.
	 */
	private val options: JsonReader.Options = JsonReader.Options.of("category",
			"auspraegung", "totalMeldungen", "badge")

	/**
	 * Shared by category and badge; their non-null rule is enforced by checks in fromJson.
	 */
	private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
			emptySet(), "category")

	private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
			"auspraegung")

	private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType, emptySet(),
			"totalMeldungen")

	override fun toString(): String = StringBuilder(61).append("GeneratedJsonAdapter(").append("CrowdsourcingNutzermeldungenAchievement").append(')').toString()

	override fun fromJson(reader: JsonReader): CrowdsourcingNutzermeldungenAchievement {
		var category: String? = null
		var auspraegung: String? = null
		var totalMeldungen: Int? = null
		var badge: String? = null
		reader.beginObject()
		while (reader.hasNext()) {
			when (reader.selectName(this.options)) {
				-1 -> {
					// An unknown key and its value are skipped without error.
					reader.skipName()
					reader.skipValue()
				}
				0 -> {
					category = this.stringAdapter.fromJson(reader)
					if (category == null) {
						throw JsonErrors.unexpectedNull("category", "category", reader)
					}
				}
				1 -> auspraegung = this.nullableStringAdapter.fromJson(reader)
				2 -> {
					totalMeldungen = this.intAdapter.fromJson(reader)
					if (totalMeldungen == null) {
						throw JsonErrors.unexpectedNull("totalMeldungen", "totalMeldungen", reader)
					}
				}
				3 -> {
					badge = this.stringAdapter.fromJson(reader)
					if (badge == null) {
						throw JsonErrors.unexpectedNull("badge", "badge", reader)
					}
				}
			}
		}
		reader.endObject()
		// Checks run in the order category, totalMeldungen, badge. For example, if both category
		// and badge are missing, the error names category.
		return when {
			category == null -> throw JsonErrors.missingProperty("category", "category", reader)
			totalMeldungen == null -> throw JsonErrors.missingProperty("totalMeldungen", "totalMeldungen", reader)
			badge == null -> throw JsonErrors.missingProperty("badge", "badge", reader)
			else -> CrowdsourcingNutzermeldungenAchievement(
					category = category,
					auspraegung = auspraegung,
					totalMeldungen = totalMeldungen!!.toInt(),
					badge = badge
			)
		}
	}

	/**
	 * Throws NullPointerException for a null value. Wrap the adapter with nullSafe() to write
	 * nulls.
	 */
	override fun toJson(writer: JsonWriter, value_: CrowdsourcingNutzermeldungenAchievement?) {
		if (value_ == null) {
			throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
		} else {
			writer.beginObject()
			writer.name("category")
			this.stringAdapter.toJson(writer, value_.category)
			writer.name("auspraegung")
			this.nullableStringAdapter.toJson(writer, value_.auspraegung)
			writer.name("totalMeldungen")
			this.intAdapter.toJson(writer, java.lang.Integer.valueOf(value_.totalMeldungen))
			writer.name("badge")
			this.stringAdapter.toJson(writer, value_.badge)
			writer.endObject()
		}
	}
}
