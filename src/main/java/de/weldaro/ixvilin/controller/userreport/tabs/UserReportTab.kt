/*
 * The three tabs of the user report screen, in declaration order.
 */
package de.weldaro.ixvilin.controller.userreport.tabs

enum class UserReportTab {
    MAP, PHOTOS, HISTORY
}
