/*
 * Represents a season's badge list as one history entry, tagged by season id, with SEASON_BADGES
 * as the default view type. Equality and hashCode cover the season id, the whole badge list and
 * the type.
 */
package U5

import de.weldaro.ixvilin.controller.userreport.history.items.UserReportHistoryViewType
import de.weldaro.ixvilin.shared.crowdsourcing.CrowdsourcingNutzermeldungenAchievement

class SeasonAchievementsItem(val seasonId: Int, val badges: List<CrowdsourcingNutzermeldungenAchievement>, private val type: UserReportHistoryViewType = UserReportHistoryViewType.SEASON_BADGES) : HistoryItem {
    override fun getViewType(): UserReportHistoryViewType = type



    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SeasonAchievementsItem) return false

        if (seasonId != other.seasonId) return false
        // List equality compares element by element in order, so the same badges in a different
        // order count as different entries.
        if (badges != other.badges) return false
        if (type != other.type) return false

        return true
    }

    override fun hashCode(): Int {
        var result = seasonId.hashCode()
        result = 31 * result + badges.hashCode()
        result = 31 * result + type.hashCode()
        return result
    }

    override fun toString(): String {
        return "UserReportHistorySeasonBadgesItem(seasonId=$seasonId, badges=$badges, type=$type)"
    }
}
