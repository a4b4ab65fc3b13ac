/*
 * Holds Long start and end values, a required meldungen list, two lists that may be null, and an
 * Int window size; Serializable and marked for Moshi.
 */
package de.weldaro.ixvilin.shared.crowdsourcing

import com.squareup.moshi.JsonClass
import java.io.Serializable

@JsonClass(generateAdapter = true)
data class CrowdsourcingOverview(
    val start: Long,
    val end: Long,
    val highestSeverities: ArrayList<CrowdsourcingSeverities>?,
    val averagePunctualities: ArrayList<CrowdsourcingPunctuality>?,
    val meldungen: ArrayList<CrowdsourcingMeldung>,
    val windowsSizeHours: Int
): Serializable
