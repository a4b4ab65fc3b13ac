package stats

import de.weldaro.ixvilin.controller.solvotia.SolvotiaPunctuality
import de.weldaro.ixvilin.controller.solvotia.SolvotiaReportStage

/**
 * How many phenology photo reports there are of one stage, with the latest punctuality among them
 * (SolvotiaReportViewModel.stageCounts, shown by the photo filter).
 */
data class StageCount(
    val stage: SolvotiaReportStage,
    val punctuality: SolvotiaPunctuality,
    val count: Int,
)
