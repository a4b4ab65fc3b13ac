package app.api

import de.weldaro.ixvilin.controller.solvotia.SolvotiaReportStage
import de.weldaro.ixvilin.model.PhaenoSearchResponseDto
import de.weldaro.ixvilin.shared.crowdsourcing.CrowdsourcingNutzermeldungenAchievements
import r9.x_2
import app.annotations.f_2
import app.annotations.i_2
import app.annotations.s_2
import app.annotations.t_2

interface CrowdsourcingService {

    /**
     * Both seasons calls return the same achievements type and differ only in the last path
     * segment.
     */
    @f_2("/v1/crowd/user/{crowdDeviceId}/seasons/phaeno")
    suspend fun getCrowdSeasonsPhaeno(
        @i_2("Cache-Control") cacheControl: String,
        @s_2("crowdDeviceId") crowdDeviceId: String
    ): x_2<CrowdsourcingNutzermeldungenAchievements>

    @f_2("/v1/crowd/user/{crowdDeviceId}/seasons/weather")
    suspend fun getCrowdSeasonsWeather(
        @i_2("Cache-Control") cacheControl: String,
        @s_2("crowdDeviceId") crowdDeviceId: String
    ): x_2<CrowdsourcingNutzermeldungenAchievements>

    /**
     * The Kotlin name deviceId is keyed as crowdDeviceId, which matches the template; the stage
     * argument fills {stage}.
     */
    @f_2("/v1/crowd/user/{crowdDeviceId}/search/{stage}")
    suspend fun searchCrowdPhaenology(
        @i_2("Cache-Control") cacheControl: String,
        @s_2("crowdDeviceId") deviceId: String,
        @s_2("stage") stage: SolvotiaReportStage,
        @t_2("query") query: String
    ): x_2<PhaenoSearchResponseDto>
}
