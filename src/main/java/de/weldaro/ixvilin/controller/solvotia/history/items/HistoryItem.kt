package de.weldaro.ixvilin.controller.solvotia.history.items

/**
 * Common type for the rows of the phenology report history, each reporting its
 * SolvotiaReportHistoryViewType (the same shape as U5.HistoryItem of the weather report history).
 */
interface HistoryItem {
    fun getViewType(): SolvotiaReportHistoryViewType
}
