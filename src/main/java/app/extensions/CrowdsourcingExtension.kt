/*
 * Extensions for crowdsourced reports: rebuilding an overview around a new report list,
 * field-by-field sameness checks for reports and achievements, and localized plant titles. Names
 * come from string keys through getStringByName and fall back to the stored fallback text when the
 * key is null or the lookup yields null. getPlantTitle maps auspraegung to a plant phase and
 * category to a stage, and these decide the shape of the title.
 */
package app.extensions

import android.content.Context
import de.weldaro.ixvilin.controller.solvotia.SolvotiaReportPlantPhase
import de.weldaro.ixvilin.controller.solvotia.SolvotiaReportStage
import de.weldaro.ixvilin.shared.crowdsourcing.CrowdsourcingMeldung
import de.weldaro.ixvilin.shared.crowdsourcing.CrowdsourcingNutzermeldungenAchievement
import de.weldaro.ixvilin.shared.crowdsourcing.CrowdsourcingOverview

/**
 * Every field except the reports comes from the overview argument, and meldungen is copied into a
 * new ArrayList, so later changes to the passed list don't reach the result.
 */
fun CrowdsourcingOverview.copyWithMeldungen(overview: CrowdsourcingOverview, meldungen: List<CrowdsourcingMeldung>): CrowdsourcingOverview {
    return CrowdsourcingOverview(overview.start, overview.end, overview.highestSeverities, overview.averagePunctualities, ArrayList(meldungen), overview.windowsSizeHours)
}

fun CrowdsourcingMeldung.getPlantFamilyName(context: Context): String? {
    return plantFamilyKey?.let { it.getStringByName(context)} ?: plantFamilyFallback
}

/**
 * Only the listed fields are compared, so reports that differ in any other property still count as
 * the same.
 */
fun CrowdsourcingMeldung.isSameMeldung(other: CrowdsourcingMeldung): Boolean =
    meldungId == other.meldungId &&
    timestamp == other.timestamp &&
    lat == other.lat &&
    lon == other.lon &&
    place == other.place &&
    category == other.category &&
    auspraegung == other.auspraegung &&
    imageUrl == other.imageUrl &&
    imageMediumUrl == other.imageMediumUrl &&
    imageThumbUrl == other.imageThumbUrl &&
    imageThumbWidth == other.imageThumbWidth &&
    imageThumbHeight == other.imageThumbHeight &&
    blurHash == other.blurHash &&
    likeCount == other.likeCount

/**
 * Compares two CrowdsourcingNutzermeldungenAchievements by category, auspraegung,
 * totalMeldungen and badge only; all other values are ignored.
 */
fun CrowdsourcingNutzermeldungenAchievement.isSameAchievement(other: CrowdsourcingNutzermeldungenAchievement): Boolean =
    category == other.category &&
    auspraegung == other.auspraegung &&
    totalMeldungen == other.totalMeldungen &&
    badge == other.badge


/**
 * Compares two lists of CrowdsourcingNutzermeldungenAchievements pairwise
 * with isSameAchievement.
 */
fun List<CrowdsourcingNutzermeldungenAchievement>.areSameAchievements(other: List<CrowdsourcingNutzermeldungenAchievement>)
        = this.size == other.size && this
        .zip(other)
        .map { (first: CrowdsourcingNutzermeldungenAchievement, second: CrowdsourcingNutzermeldungenAchievement) -> first.isSameAchievement(second) }
        .all { it }

fun CrowdsourcingMeldung.getPlantTitle(context: Context, includeCustomStage: Boolean): String {
    // An auspraegung with no matching plant phase yields an empty title.
    val plant = SolvotiaReportPlantPhase.fromAuspraegung(auspraegung)
    if (plant != null) {
        val title = if (plant.isOtherPlantType) {
            // For other plant types a custom title wins; otherwise a searched name of "Birch" and
            // a family of "Betulaceae" give "Birch (Betulaceae)", and with no searched name the
            // result is the family alone or "".
            customPlantTitle ?: run {
                val searched = searchedPlantKey?.let { it.getStringByName(context)} ?: searchedPlantFallback
                val family = plantFamilyKey?.let { it.getStringByName(context)} ?: plantFamilyFallback
                if(searched == null) family ?: "" else "$searched ($family)"
            }
        } else {
            context.getString(plant.plant.titleResource)
        }
        if (!includeCustomStage) {
            return title ?: ""
        }
        // When a stage is requested but the category maps to no stage, the whole result is empty,
        // not just the stage part.
        val stage = SolvotiaReportStage.fromCategory(category) ?: return ""
        return if (stage.isOtherStage)
            // For other stages a custom stage title is put first, as in "Seedling: Birch".
            customStageTitle?.let { "$customStageTitle: $title" } ?: title ?: ""
        else
            title ?: ""
    } else {
        return ""
    }
}
