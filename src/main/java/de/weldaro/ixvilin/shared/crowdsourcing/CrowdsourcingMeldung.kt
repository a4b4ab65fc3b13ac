/*
 * Holds one crowdsourced report as an immutable value: its id, time, position, category and
 * characteristic, image URLs in three sizes with a blur hash and thumbnail size, like count, and
 * optional plant and day-offset details.
 */
package de.weldaro.ixvilin.shared.crowdsourcing

import com.squareup.moshi.JsonClass
import java.io.Serializable

/**
 * Moshi generates the JSON adapter at compile time; it throws if any non-null property without a
 * default is missing or null.
 */
@JsonClass(generateAdapter = true)
data class CrowdsourcingMeldung(
    val meldungId: Long,
    val timestamp: Long,
    val lat: Double,
    val lon: Double,
    val place: String?,
    val category: String,
    val auspraegung: String,
    val imageUrl: String?,
    val imageMediumUrl: String?,
    val imageThumbUrl: String?,
    val blurHash: String?,
    val imageThumbWidth: Int,
    val imageThumbHeight: Int,
    val zusatzAttribute: ArrayList<String>,
    val isOwn: Boolean,
    val likeCount: Int,
    val naturraumGruppe: String?,
    val gebieteMittelOffsetDays: Int?,
    val deutschlandMittelOffsetDays: Int?,
    val punctuality: String?,
    val customStageTitle: String?,
    val customPlantTitle: String?,
    val searchedPlantKey: String?,
    val searchedPlantFallback: String?,
    val plantFamilyKey: String?,
    val plantFamilyFallback: String?
) : Serializable
