/*
 * Converts locally stored SolvotiaReport objects into CrowdsourcingMeldung objects, one at a time
 * or as a list, by passing report fields positionally to the CrowdsourcingMeldung constructor.
 */
package de.weldaro.ixvilin.util

import de.weldaro.ixvilin.db.items.SolvotiaReport
import de.weldaro.ixvilin.shared.crowdsourcing.CrowdsourcingMeldung

object SolvotiaReportMapper {
    fun toCrowdsourcingMeldung(userReport: SolvotiaReport): CrowdsourcingMeldung {
        // Argument order must match the constructor exactly. The report type, its attribute and
        // punctuality are passed as name strings, the time as timeInMillis, and the remaining
        // positions get fixed null, zero, empty ArrayList and true values.
        val meldung = CrowdsourcingMeldung(
            userReport.meldungId,
            userReport.userReportTime.timeInMillis,
            userReport.lat,
            userReport.lon,
            userReport.locationName,
            userReport.selectedUserReportType.name,
            userReport.selectedUserReportTypeAttribute.name,
            if(userReport.userReportImageFile != null) { "" } else { null },
            null,
            null,
            null,
            0,
            0,
            ArrayList(),
            true,
            0,
            userReport.naturraumGruppe,
            userReport.langjaehrigesMittelOffsetDays,
            userReport.deutschlandMittelOffsetDays,
            userReport.punctuality.name,
            userReport.customStageTitle,
            userReport.customPlantTitle,
            userReport.searchedPlantKey,
            userReport.searchedPlantFallback,
            userReport.plantFamilyKey,
            userReport.plantFamilyFallback
        )
        return meldung
    }

    fun toCrowdsourcingMeldungs(userReports: List<SolvotiaReport>): ArrayList<CrowdsourcingMeldung> {
        val meldungen = ArrayList<CrowdsourcingMeldung>()
        // Keeps the input order; an empty input list gives an empty ArrayList.
        for(userReport in userReports) {
            meldungen.add(toCrowdsourcingMeldung(userReport))
        }
        return meldungen
    }
}
