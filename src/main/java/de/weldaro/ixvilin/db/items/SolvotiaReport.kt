package de.weldaro.ixvilin.db.items

import de.weldaro.ixvilin.controller.solvotia.SolvotiaPunctuality
import de.weldaro.ixvilin.controller.solvotia.SolvotiaReportPlantPhase
import de.weldaro.ixvilin.controller.solvotia.SolvotiaReportStage
import de.weldaro.ixvilin.model.CrowdsourcingPositionSource
import de.weldaro.ixvilin.model.CrowdsourcingTimeStampSource
import java.io.File
import java.util.Calendar

/**
 * Saves all State of the current solvotia report
 */
@Suppress("CanBeParameter", "unused")
class SolvotiaReport(
    val creationTime: Long,
    val userReportImageFile: File?,
    val crowdDeviceId: String,
    val userReportTime: Calendar,
    val userReportPositionSource: CrowdsourcingPositionSource,
    val userReportTimeStampSource: CrowdsourcingTimeStampSource,
    val lat: Double,
    val lon: Double,
    val latInternal: Double,
    val lonInternal: Double,
    val locationName: String,
    val selectedUserReportType: SolvotiaReportStage,
    var selectedUserReportTypeAttribute: SolvotiaReportPlantPhase,
    val additionalComment: String?,
    val userType: String,
    val source: String,
    val sourceVersion: String,
    var meldungId: Long = -1,
    var naturraumGruppe: String? = null,
    var langjaehrigesMittelOffsetDays: Int? = null,
    var deutschlandMittelOffsetDays: Int? = null,
    var punctuality: SolvotiaPunctuality = SolvotiaPunctuality.UNKNOWN,
    val customStageTitle: String? = null,
    val customPlantTitle: String? = null,
    val searchedPlantKey: String?,
    val searchedPlantFallback: String?,
    var plantFamilyKey: String?,
    var plantFamilyFallback: String?
)
