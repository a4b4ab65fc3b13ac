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
)
