/*
 * Wraps one crowdsourcing report as a history list entry whose view type defaults to REPORT.
 * Equality and hashCode combine the report and the type, so the report class's own equals decides
 * whether two entries with the same type are equal.
 */
package U5

import de.weldaro.ixvilin.controller.userreport.history.items.UserReportHistoryViewType
import de.weldaro.ixvilin.shared.crowdsourcing.CrowdsourcingMeldung

class ReportItem(val report: CrowdsourcingMeldung, private val type: UserReportHistoryViewType = UserReportHistoryViewType.REPORT) : HistoryItem {
    override fun getViewType(): UserReportHistoryViewType = type


    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ReportItem) return false

        if (report != other.report) return false
        if (type != other.type) return false

        return true
    }

    override fun hashCode(): Int {
        var result = report.hashCode()
        result = 31 * result + type.hashCode()
        return result
    }

    override fun toString(): String {
        return "UserReportHistoryReportItem(report=$report, type=$type)"
    }
}
