/*
 * The four row kinds the user report history list distinguishes.
 */
package de.weldaro.ixvilin.controller.userreport.history.items

enum class UserReportHistoryViewType {
    SEASON_HEADER, SEASON_BADGES, REPORT, EMPTY
}
