package reportsummary

import de.weldaro.ixvilin.controller.userreport.UserReportType
import de.weldaro.ixvilin.controller.userreport.UserReportTypeAttribute

/**
 * How many weather photo reports there are of one report type, with the most severe attribute
 * among them (UserReportViewModel.categorySummaries, shown by the photo filter).
 */
data class CategorySummary(
    val type: UserReportType,
    val maxSeverity: UserReportTypeAttribute,
    val count: Int,
) {
    /** The most severe attribute, under the name the photo filter row reads. */
    val attribute: UserReportTypeAttribute get() = maxSeverity
}
