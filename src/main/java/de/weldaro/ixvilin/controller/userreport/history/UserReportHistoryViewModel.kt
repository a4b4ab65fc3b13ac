/*
 * Builds the list shown as a user's report history by merging season achievements loaded through
 * the backend controller with reports stored on the device. The init block takes the achievements
 * flow once and maps each loaded value through buildHistoryItems into the ViewState held in items,
 * which starts as Loading. refresh restarts that same flow, so each new load rebuilds the list.
 * For each season, local reports in its date range are combined with uploaded ones and locally
 * deleted reports are dropped. Achievement counts and auspraegung are adjusted for local-only
 * reports, and a header, an achievements row and newest-first report rows are emitted.
 */
package de.weldaro.ixvilin.controller.userreport.history

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import app.extensions.mapToViewStateWithData
import de.weldaro.ixvilin.controller.userreport.UserReportTypeAttribute
import de.weldaro.ixvilin.db.StorageManager
import de.weldaro.ixvilin.shared.crowdsourcing.CrowdsourcingMeldung
import de.weldaro.ixvilin.shared.crowdsourcing.CrowdsourcingNutzermeldungenAchievements
import de.weldaro.ixvilin.util.CrowdsourcingSorting
import de.weldaro.ixvilin.state.ViewState
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.stateIn
import androidx.lifecycle.viewModelScope
import U5.EmptySeasonItem
import U5.HistoryItem
import U5.ReportItem
import U5.SeasonAchievementsItem
import U5.SeasonHeaderItem
import java.time.Instant
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.ZoneId
import retrofit.cron.DelegatingStateFlow
import retrofit.cron.LoadState
import t6.BackendServiceController

class UserReportHistoryViewModel(application: Application) : AndroidViewModel(application) {
    private val backendServiceController: BackendServiceController
    private val storage = StorageManager.getInstance(application.applicationContext)
    /**
     * Kept as a field so refresh can restart the same flow that items was built from.
     */
    private val achievementsFlow: DelegatingStateFlow<LoadState<CrowdsourcingNutzermeldungenAchievements>>

    val items: StateFlow<ViewState<List<HistoryItem>?>>

    init {
        backendServiceController = BackendServiceController.getInstance(application.applicationContext)
        achievementsFlow = backendServiceController.getWeatherAchievements()
        // SharingStarted.Eagerly starts collecting at once, so loading begins when the view model
        // is created rather than when the UI first collects.
        items = achievementsFlow.mapToViewStateWithData { buildHistoryItems(it) }
            .stateIn(viewModelScope, SharingStarted.Eagerly, ViewState.Loading())
    }

    fun refresh() {
        // Refreshing the view model only calls restartLoading on the achievements flow.
        achievementsFlow.restartLoading()
    }

    private fun buildHistoryItems(achievements: CrowdsourcingNutzermeldungenAchievements): List<HistoryItem> {
        val items = mutableListOf<HistoryItem>()
        // Deletion records are read once per build, and any report whose id appears here is
        // removed below, whether it was uploaded or only stored locally.
        val deletedUserReportIds = storage.allUserReportDeletions.map { it.meldungId }

        achievements.seasons.forEachIndexed { index, season ->
            val firstSeason = index == 0
            val type = CrowdsourcingSeason.fromIdentifier(season.season)
            // Season id built from the year and the enum position; for example, year 2023 with
            // ordinal 2 gives 20232. It keys both the achievements row and the empty marker of
            // this season.
            val value = season.year * 10 + type.ordinal
            // LocalDate.parse accepts ISO yyyy-MM-dd text; any other format throws
            // DateTimeParseException, which nothing here catches.
            val start = LocalDate.parse(season.start)
            val end = LocalDate.parse(season.end)
            items += SeasonHeaderItem(
                isCurrentSeason = firstSeason,
                year = season.year,
                season = type,
                start = start,
                end = end,
            )

            val localSeasonReports = filterReportsBetween(
                seasonReports = CrowdsourcingSorting.toCrowdsourcingMeldungs(storage.allOwnUserReports),
                seasonStart = start,
                seasonEnd = end,
            )

            // With nothing uploaded and nothing local, the season gets only an empty marker,
            // preceded by its achievements row only for the current season.
            if (season.meldungen.isEmpty() && localSeasonReports.isEmpty()) {
                if (firstSeason) {
                    items += SeasonAchievementsItem(
                        seasonId = value,
                        badges = season.achievements,
                    )
                }

                items += EmptySeasonItem(value)
                return@forEachIndexed
            }

            val uploadedReportIds = season.meldungen.map { it.meldungId }
            // Only reports saved on the device but missing from the backend's list change the
            // achievements, since the backend already counts uploaded ones.
            val localOnlyReports = localSeasonReports.filterNot { it.meldungId in uploadedReportIds }
            // Made mutable because the deletion pass below writes lowered counts back into this
            // list.
            val updatedAchievements = (if (localOnlyReports.isEmpty()) {
                season.achievements
            } else {
                season.achievements
                    .map { achievement ->
                        val categoryReports =
                            localOnlyReports.filter { it.category == achievement.category }
                        val mostSeverePermission = mostSevereAuspraegung(
                            originalAuspraegung = achievement.auspraegung,
                            reports = categoryReports
                        )
                        // Example: an achievement with totalMeldungen 3 and two local-only reports
                        // in its category becomes 5.
                        achievement.copy(
                            totalMeldungen = achievement.totalMeldungen + categoryReports.size,
                            auspraegung = mostSeverePermission,
                        )
                    }
            }).toMutableList()

            val localReportIds = localSeasonReports.map { it.meldungId }
            // Local reports take the like count of their uploaded counterpart
            val allSeasonReports = (localSeasonReports.map { localMeldung ->
                val id = localMeldung.meldungId
                val uploadedMeldung = season.meldungen.firstOrNull { it.meldungId == id }
                // A local report with no uploaded match gets a like count of 0.
                localMeldung.copy(likeCount = uploadedMeldung?.likeCount ?: 0)
            } + season.meldungen.filter { it.meldungId !in localReportIds })
                .toMutableList()
                .apply {
                    // Drop deleted reports and lower the count of their category's achievement
                    for (index in indices.reversed()) {
                        // Walking the indices from the end lets removeAt run without shifting the
                        // elements still to be visited.
                        val report = get(index)
                        if (report.meldungId in deletedUserReportIds) {
                            val achIndex = updatedAchievements.indexOfFirst {
                                it.category == report.category
                            }
                            // A deleted report whose category has no achievement is still removed;
                            // only the count change is skipped.
                            if (achIndex >= 0) {
                                val item = updatedAchievements[achIndex]
                                updatedAchievements[achIndex] =
                                    item.copy(totalMeldungen = item.totalMeldungen - 1)
                            }
                            removeAt(index)
                        }
                    }
                }

            items += SeasonAchievementsItem(
                seasonId = value,
                badges = updatedAchievements,
            )
            // Reports are listed newest first below the season's achievements row.
            allSeasonReports
                .sortedWith(ReportTimestampComparator())
                .forEach { items += ReportItem(it) }
        }

        return items
    }

    private fun filterReportsBetween(
        seasonReports: List<CrowdsourcingMeldung>,
        seasonStart: LocalDate,
        seasonEnd: LocalDate
    ) =
        seasonReports.mapNotNull { report ->
            val reportDate =
                LocalDateTime.ofInstant(Instant.ofEpochMilli(report.timestamp), ZoneId.systemDefault())
            // A report counts from the start date's midnight to the end of the end date, in the
            // device zone.
            report.takeIf {
                // Example: a report at 23:59 on the end date is kept, while one at midnight of the
                // following day is not.
                !reportDate.isBefore(seasonStart.atStartOfDay()) &&
                    reportDate.isBefore(seasonEnd.plusDays(1).atStartOfDay())
            }
        }.toMutableList()

    private fun mostSevereAuspraegung(
        originalAuspraegung: String?,
        reports: List<CrowdsourcingMeldung>
    ): String? =
        try {
            // A missing original auspraegung counts as severity -1, so any valid local report's
            // value can replace it.
            val currentSeverity = originalAuspraegung
                ?.let { UserReportTypeAttribute.valueOf(it).severity } ?: -1

            // valueOf throws IllegalArgumentException for a name not in UserReportTypeAttribute.
            // The catch then keeps the original value for the whole category, even if the other
            // reports were valid.
            reports.map {
                UserReportTypeAttribute.valueOf(it.auspraegung)
            }
                .sortedWith(ReportSeverityComparator())
                .maxByOrNull { it.severity }
                ?.takeIf { currentSeverity < it.severity }
                ?.name
                ?: originalAuspraegung
        } catch (_: IllegalArgumentException) {
            originalAuspraegung
        }

    /**
     * Sorting by descending ordinal before maxByOrNull decides ties: maxByOrNull keeps the first
     * maximum, so among equal severities the attribute with the highest ordinal wins.
     */
    private class ReportSeverityComparator : Comparator<UserReportTypeAttribute> {
        override fun compare(
            a: UserReportTypeAttribute,
            b: UserReportTypeAttribute
        ) =
            compareValues(b.ordinal, a.ordinal)
    }

    /**
     * Orders reports by descending timestamp; because sortedWith is stable, reports with equal
     * timestamps keep their merged order.
     */
    private class ReportTimestampComparator: Comparator<CrowdsourcingMeldung> {
        override fun compare(o1: CrowdsourcingMeldung, o2: CrowdsourcingMeldung): Int {
            return compareValues(o2.timestamp, o1.timestamp)
        }
    }

}
