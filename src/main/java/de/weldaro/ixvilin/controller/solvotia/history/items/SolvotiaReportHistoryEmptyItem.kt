package de.weldaro.ixvilin.controller.solvotia.history.items

/**
 * Row of a season without reports; [label] is the season key (year * 10 + season ordinal).
 */
data class SolvotiaReportHistoryEmptyItem(val label: Int) : HistoryItem {
    override fun getViewType() = SolvotiaReportHistoryViewType.EMPTY
}
