package de.weldaro.ixvilin.controller.solvotia.history.items

import de.weldaro.ixvilin.shared.crowdsourcing.CrowdsourcingMeldung

/**
 * Row with one phenology report of the history.
 */
data class SolvotiaReportHistoryReportItem(val meldung: CrowdsourcingMeldung) : HistoryItem {
    val report: CrowdsourcingMeldung get() = meldung

    override fun getViewType() = SolvotiaReportHistoryViewType.REPORT
}
