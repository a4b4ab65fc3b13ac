package app.api

import de.weldaro.ixvilin.measurements.model.MeasurementStationOverviewResponse
import de.weldaro.ixvilin.model.WarningsByDay
import r9.x_2
import app.annotations.f_2
import app.annotations.i_2
import app.annotations.t_2

interface DynamicService {

    /**
     * stationIds is a Set, so duplicate ids are already gone before the request is built.
     */
    @f_2("/v30/currentMeasurements")
    suspend fun getCurrentMeasurements(
        @i_2("Cache-Control") cacheControl: String,
        @t_2("stationIds") stationIds: Set<String>
    ): x_2<MeasurementStationOverviewResponse>

    /**
     * Same WarningsByDay result as the station call; this one is keyed by point.
     */
    @f_2("/v30/pointWarningsByDay")
    suspend fun getPointWarningsByDay(
        @i_2("Cache-Control") cacheControl: String,
        @t_2("point") point: String
    ): x_2<WarningsByDay>

    @f_2("/v30/stationWarningsByDay")
    suspend fun getStationWarningsByDay(
        @i_2("Cache-Control") cacheControl: String,
        @t_2("stationId") stationId: String
    ): x_2<WarningsByDay>


}
