/*
 * Row kinds shown in a report history list.
 */
package de.weldaro.ixvilin.controller.solvotia.history.items

enum class SolvotiaReportHistoryViewType {
    SEASON_HEADER,
    SEASON_BADGES,
    REPORT,
    EMPTY
}
