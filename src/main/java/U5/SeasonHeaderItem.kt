/*
 * Represents a season heading in the history list, holding whether it is the current season, its
 * year, season, and start and end dates. The view type defaults to SEASON_HEADER, and every field
 * takes part in equality and hashing.
 */
package U5

import de.weldaro.ixvilin.controller.userreport.history.CrowdsourcingSeason
import de.weldaro.ixvilin.controller.userreport.history.items.UserReportHistoryViewType
import java.time.LocalDate

class SeasonHeaderItem(
    val isCurrentSeason: Boolean,
    val year: Int,
    val season: CrowdsourcingSeason,
    val start: LocalDate,
    val end: LocalDate,
    private val type: UserReportHistoryViewType = UserReportHistoryViewType.SEASON_HEADER
) : HistoryItem {

    override fun getViewType(): UserReportHistoryViewType = type






    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SeasonHeaderItem) return false

        if (isCurrentSeason != other.isCurrentSeason) return false
        if (year != other.year) return false
        // The season is checked by identity (!==) rather than equals, so only the same instance
        // matches.
        if (season !== other.season) return false
        if (start != other.start) return false
        if (end != other.end) return false
        if (type != other.type) return false

        return true
    }

    override fun hashCode(): Int {
        // Each step multiplies the running value by 31 and adds the next field's hash, so field
        // order affects the result; for example, true contributes Boolean's hash of 1231 as the
        // starting value.
        var result = isCurrentSeason.hashCode()
        result = 31 * result + year.hashCode()
        result = 31 * result + season.hashCode()
        result = 31 * result + start.hashCode()
        result = 31 * result + end.hashCode()
        result = 31 * result + type.hashCode()
        return result
    }

    override fun toString(): String {
        return "UserReportHistorySeasonHeaderItem(isCurrentSeason=$isCurrentSeason, year=$year, season=$season, start=$start, end=$end, type=$type)"
    }
}
