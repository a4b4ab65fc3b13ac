package de.weldaro.ixvilin.controller.solvotia.history.items

import de.weldaro.ixvilin.controller.solvotia.history.SolvotiaSeason
import java.time.LocalDate

/**
 * Header row of one season of the phenology history: its year, season and dates, and whether it
 * is the newest season. The number the header shows ([count]) is the season's year.
 */
data class SolvotiaReportHistorySeasonHeaderItem(
    val isNewestSeason: Boolean,
    val year: Int,
    val season: SolvotiaSeason,
    val seasonStart: LocalDate,
    val seasonEnd: LocalDate,
) : HistoryItem {
    val count: Int get() = year

    override fun getViewType() = SolvotiaReportHistoryViewType.SEASON_HEADER
}
