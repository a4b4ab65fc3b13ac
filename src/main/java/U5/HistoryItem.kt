/*
 * Common contract for history list entries: each one reports the view type used to render it.
 */
package U5

import de.weldaro.ixvilin.controller.userreport.history.items.UserReportHistoryViewType

interface HistoryItem {
    fun getViewType(): UserReportHistoryViewType
}
