package de.weldaro.ixvilin.shared.crowdsourcing

import com.squareup.moshi.JsonClass

import java.io.Serializable
import java.util.ArrayList

/**
 * Auszeichnungen für Nutzermeldungen, gruppiert nach Saison.
 */
@JsonClass(generateAdapter = true)
data class CrowdsourcingNutzermeldungenAchievements(
		val seasons: ArrayList<CrowdsourcingNutzermeldungenSeason>
) : Serializable
