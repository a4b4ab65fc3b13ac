/*
 * Builds the season-by-season history list for the user's reports from the loaded achievements,
 * merged with reports and deletions stored on the device. historyFlow maps each result of
 * achievementsState into a ViewState through buildHistoryItems, and refresh restarts that loading.
 * For each season, buildHistoryItems emits a header item, then either the badges item (newest
 * season only) plus an empty entry, or the badges with adjusted counts followed by the reports,
 * newest first. Local storage is read again on every build, so new or deleted own reports appear
 * in the next emitted list.
 */
package de.weldaro.ixvilin.controller.solvotia.history

import de.weldaro.ixvilin.controller.solvotia.history.items.SolvotiaReportHistorySeasonBadgesItem as BadgesItem
import de.weldaro.ixvilin.controller.solvotia.history.items.SolvotiaReportHistorySeasonHeaderItem as CountItem
import de.weldaro.ixvilin.controller.solvotia.history.items.HistoryItem
import de.weldaro.ixvilin.controller.solvotia.history.items.SolvotiaReportHistoryReportItem as ReportItem
import de.weldaro.ixvilin.controller.solvotia.history.items.SolvotiaReportHistoryEmptyItem as SectionHeaderItem
import de.weldaro.ixvilin.state.ViewState
import kotlinx.coroutines.flow.Flow
import android.app.Application
import androidx.lifecycle.AndroidViewModel
import app.extensions.mapToViewStateWithData
import de.weldaro.ixvilin.db.StorageManager
import de.weldaro.ixvilin.shared.crowdsourcing.CrowdsourcingMeldung
import de.weldaro.ixvilin.shared.crowdsourcing.CrowdsourcingNutzermeldungenAchievement
import de.weldaro.ixvilin.shared.crowdsourcing.CrowdsourcingNutzermeldungenAchievements
import de.weldaro.ixvilin.shared.crowdsourcing.CrowdsourcingNutzermeldungenSeason
import de.weldaro.ixvilin.util.SolvotiaReportMapper
import t6.BackendServiceController
import java.time.Instant
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.ZoneId
import kotlin.math.max

class SolvotiaHistoryViewModel(application: Application) : AndroidViewModel(application) {

    private val database: BackendServiceController = BackendServiceController.getInstance(application.applicationContext)
    private val achievementsState = database.getPhaenoAchievements()
    val historyFlow: Flow<ViewState<List<HistoryItem>?>> =
        achievementsState.mapToViewStateWithData { achievements: CrowdsourcingNutzermeldungenAchievements ->
            buildHistoryItems(achievements)
        }

    private val storage = StorageManager.getInstance(application.applicationContext)

    fun refresh() {
        achievementsState.restartLoading()
    }

    /**
     * Timestamps are epoch milliseconds, converted in the device's default time zone, so the same
     * report can fall into a different season on a device in another zone.
     */
    private fun filterReportsInSeason(seasonReports: List<CrowdsourcingMeldung>, seasonStart: LocalDate, seasonEnd: LocalDate): List<CrowdsourcingMeldung> {
        return seasonReports.filter {
            val localDateTime = LocalDateTime.ofInstant(Instant.ofEpochMilli(it.timestamp), ZoneId.systemDefault())
            // A report counts from seasonStart's midnight to the end of the seasonEnd day.
            !localDateTime.isBefore(seasonStart.atStartOfDay()) && localDateTime.isBefore(seasonEnd.plusDays(1).atStartOfDay())
        }.toMutableList()
    }

    private fun buildHistoryItems(it: CrowdsourcingNutzermeldungenAchievements): MutableList<HistoryItem> {
        val result = mutableListOf<HistoryItem>()

        // IDs of reports the user deleted locally; these reports are hidden below and their
        // categories' counts lowered by one each.
        val ownReportDeletionIds = storage.allUserReportDeletions.map { it.meldungId }

        it.seasons.forEachIndexed { index: Int, season: CrowdsourcingNutzermeldungenSeason ->
            val newest = index == 0
            val seasonType = SolvotiaSeason.fromIdentifier(season.season)
            // Combines year and season ordinal into one key, e.g. year 2023 with ordinal 2 gives
            // 20232, shared by the badges and empty items of that season.
            val seasonYear = season.year * 10 + seasonType.ordinal
            // first: year and season
            val seasonStart = LocalDate.parse(season.start)
            val seasonEnd = LocalDate.parse(season.end)
            result.add(
                CountItem(
                    isNewestSeason = newest,
                    year = season.year,
                    season = seasonType,
                    seasonStart = seasonStart,
                    seasonEnd = seasonEnd,
                )
            )
            // own locally stored reports that fall into this season
            val newOwnReports: List<CrowdsourcingMeldung> = filterReportsInSeason(
                SolvotiaReportMapper.toCrowdsourcingMeldungs(storage.allOwnSolvotiaReports),
                seasonStart,
                seasonEnd,
            )

            // A season counts as filled if the loaded data or the local store has at least one
            // report in its date range.
            val seasonNotEmpty = season.meldungen.isNotEmpty() || newOwnReports.isNotEmpty()

            if (!seasonNotEmpty) {
                // no reports yet, but show the achievements for the current season
                if (newest) {
                    result.add(BadgesItem(seasonYear, season.achievements))
                }
                // empty season entry
                result.add(SectionHeaderItem(seasonYear))
            } else {

                // own reports that are not part of the loaded season yet are added to the achievement counts
                val alreadyIncludedIds = season.meldungen.map { it.meldungId }
                // Only own reports missing from the loaded season raise the counts, so a report
                // present in both is not counted twice.
                val newOwnReportsNotLoaded = newOwnReports.filter { it.meldungId !in alreadyIncludedIds }

                val achievements = if (newOwnReportsNotLoaded.isNotEmpty()) {
                    // For example, a category with totalMeldungen 3 and two unloaded own reports
                    // of that category becomes 5; a category with no existing achievement entry
                    // gains nothing.
                    season.achievements.map {
                        CrowdsourcingNutzermeldungenAchievement(
                            category = it.category,
                            totalMeldungen = it.totalMeldungen + newOwnReportsNotLoaded.count { meldung -> meldung.category == it.category },
                            badge = it.badge,
                            auspraegung = it.auspraegung,
                        )
                    }
                } else {
                    season.achievements
                }
                val mutableAchievements = achievements.toMutableList()

                val newMeldungIds = newOwnReports.map { it.meldungId }
                // take the like counts of own reports from the matching loaded reports
                val countedNewReports = newOwnReports.map { meldung ->
                    val existingItem = season.meldungen.find { existingReport -> meldung.meldungId == existingReport.meldungId }
                    meldung.copy(
                        likeCount = existingItem?.likeCount ?: 0,
                    )
                }

                val mutableReports = countedNewReports.toMutableList()
                // Adds the loaded reports that have no local copy, so each ID appears once.
                mutableReports.addAll(season.meldungen.filterNot { it.meldungId in newMeldungIds })
                // remove deleted reports and fix back the achievements
                for (index in mutableReports.lastIndex downTo 0) {
                    val report = mutableReports[index]
                    if (report.meldungId in ownReportDeletionIds) {
                        // remove report to delete from list
                        mutableReports.removeAt(index)
                        // subtract one from achievement count/category
                        val achievementIndex = mutableAchievements.indexOfFirst { it.category == report.category }.takeIf { it >= 0 }
                        if (achievementIndex != null) {
                            val oldAchievement = mutableAchievements[achievementIndex]
                            mutableAchievements[achievementIndex] = oldAchievement.copy(
                                totalMeldungen = max(0, oldAchievement.totalMeldungen - 1)
                            )
                        }
                    }
                }

                // achievements of the season
                result.add(BadgesItem(seasonYear, mutableAchievements))

                // finally: all reports
                mutableReports
                    // sort with newest reported first
                    .sortedByDescending { it.timestamp }
                    .forEach {
                        result.add(ReportItem(it))
                    }
            }
        }

        return result
    }
}
