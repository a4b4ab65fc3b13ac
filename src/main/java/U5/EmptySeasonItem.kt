/*
 * Represents a season that has nothing else to show in the history list. Equality and hashCode use
 * both the season id and the view type, so two entries are equal only when both match.
 */
package U5

import de.weldaro.ixvilin.controller.userreport.history.items.UserReportHistoryViewType

class EmptySeasonItem(val seasonId: Int, private val type: UserReportHistoryViewType = UserReportHistoryViewType.EMPTY) : HistoryItem {
    override fun getViewType(): UserReportHistoryViewType = type


    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is EmptySeasonItem) return false

        if (seasonId != other.seasonId) return false
        if (type != other.type) return false

        return true
    }

    override fun hashCode(): Int {
        var result = seasonId.hashCode()
        result = 31 * result + type.hashCode()
        return result
    }

    override fun toString(): String {
        return "UserReportHistoryEmptyItem(seasonId=$seasonId, type=$type)"
    }
}
