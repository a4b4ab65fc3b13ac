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
) {
    /** The stage, under the name the filter row reads (its icon is the stage's). */
    val icon: SolvotiaReportStage get() = stage

    /** The punctuality, under the name the filter row reads (its colour is the punctuality's). */
    val color: SolvotiaPunctuality get() = punctuality
}
