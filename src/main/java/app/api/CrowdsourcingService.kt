/*
 * Retrofit endpoints for a crowd device's seasonal achievements and a stage-scoped plant search.
 * Each takes an optional Cache-Control value and returns the wrapped Response, so non-2xx statuses
 * arrive as results rather than exceptions.
 */
package app.api

import de.weldaro.ixvilin.controller.solvotia.SolvotiaReportStage
import de.weldaro.ixvilin.model.PhaenoSearchResponseDto
import de.weldaro.ixvilin.shared.crowdsourcing.CrowdsourcingNutzermeldungenAchievements
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Path
import retrofit2.http.Query

interface CrowdsourcingService {

    /**
     * The phaeno and weather achievement calls share one response type and differ only in the last
     * path segment.
     */
    @GET("/v1/crowd/user/{crowdDeviceId}/seasons/phaeno")
    suspend fun phaenoUserReportAchievements(
        @Header("Cache-Control") url: String?,
        @Path("crowdDeviceId") crowdDeviceId: String
    ): Response<CrowdsourcingNutzermeldungenAchievements>

    @GET("/v1/crowd/user/{crowdDeviceId}/seasons/weather")
    suspend fun weatherUserReportAchievements(
        @Header("Cache-Control") url: String?,
        @Path("crowdDeviceId") crowdDeviceId: String
    ): Response<CrowdsourcingNutzermeldungenAchievements>

    /**
     * The stage fills a path segment, while the search text goes into the query string.
     */
    @GET("/v1/crowd/user/{crowdDeviceId}/search/{stage}")
    suspend fun searchOtherPlant(
        @Header("Cache-Control") url: String?,
        @Path("crowdDeviceId") deviceId: String,
        @Path("stage") solvotiaReportStage: SolvotiaReportStage,
        @Query("query") query: String
    ): Response<PhaenoSearchResponseDto>
}
