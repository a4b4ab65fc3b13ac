/*
 * Holds an Int year, a season string, the achievements and meldungen lists, and start and end
 * strings; Serializable and marked for Moshi.
 */
package de.weldaro.ixvilin.shared.crowdsourcing

import com.squareup.moshi.JsonClass
import java.io.Serializable

@JsonClass(generateAdapter = true)
data class CrowdsourcingNutzermeldungenSeason(
	val year: Int,
	val season: String,
	val achievements: ArrayList<CrowdsourcingNutzermeldungenAchievement>,
	val meldungen: ArrayList<CrowdsourcingMeldung>,
	val start: String,
	val end: String
): Serializable
