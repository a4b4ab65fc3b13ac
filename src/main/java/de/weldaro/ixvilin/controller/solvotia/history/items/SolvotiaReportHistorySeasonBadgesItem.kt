package de.weldaro.ixvilin.controller.solvotia.history.items

import de.weldaro.ixvilin.shared.crowdsourcing.CrowdsourcingNutzermeldungenAchievement

/**
 * Row with the stage badges of one season; [season] is the season key (year * 10 + season ordinal).
 */
data class SolvotiaReportHistorySeasonBadgesItem(
    val season: Int,
    val achievements: List<CrowdsourcingNutzermeldungenAchievement>,
) : HistoryItem {
    override fun getViewType() = SolvotiaReportHistoryViewType.SEASON_BADGES
}
