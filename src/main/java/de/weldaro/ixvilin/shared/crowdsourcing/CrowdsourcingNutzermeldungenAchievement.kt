package de.weldaro.ixvilin.shared.crowdsourcing

import com.squareup.moshi.JsonClass

import java.io.Serializable

/**
 * Einzelne Auszeichnung für Meldungen einer Nutzerin bzw. eines Nutzers.
 */
@JsonClass(generateAdapter = true)
data class CrowdsourcingNutzermeldungenAchievement(
        val category: String,
        val auspraegung: String?,
        /**
         * Anzahl der Meldungen, die zu dieser Auszeichnung gezählt wurden.
         */
        val totalMeldungen: Int,
        val badge: String
) : Serializable
