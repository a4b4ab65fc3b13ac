package de.weldaro.ixvilin.db.items

import de.weldaro.ixvilin.controller.userreport.UserReportType
import de.weldaro.ixvilin.controller.userreport.UserReportTypeAdditionalAttribute
import de.weldaro.ixvilin.controller.userreport.UserReportTypeAttribute
import de.weldaro.ixvilin.model.CrowdsourcingPositionSource
import de.weldaro.ixvilin.model.CrowdsourcingTimeStampSource
import java.io.File
import java.util.Calendar

/**
 * Saves all State of the current user report
 */
@Suppress("CanBeParameter", "unused")
class UserReport(
    var meldungId: Long,
    val creationTime: Long,
    val userReportImageFile: File?,
    val crowdDeviceId: String,
    val userReportTime: Calendar,
    val userReportPositionSource: CrowdsourcingPositionSource,
    val userReportTimeStampSource: CrowdsourcingTimeStampSource,
    val lat: Double,
    val lon: Double,
    val locationName: String,
    val selectedUserReportType: UserReportType,
    val selectedUserReportTypeAttribute: UserReportTypeAttribute,
    val userReportTypeAdditionalAttributes: Set<UserReportTypeAdditionalAttribute>,
    val additionalComment: String?,
    val userType: String,
    val source: String,
    val sourceVersion: String
)
