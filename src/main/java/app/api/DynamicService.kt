/*
 * Retrofit calls for current station measurements and for warnings grouped by day, looked up
 * either by a point or by one station id.
 */
package app.api

import de.weldaro.ixvilin.measurements.model.MeasurementStationOverviewResponse
import de.weldaro.ixvilin.model.WarningsByDay
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Query

interface DynamicService {

    /**
     * Retrofit repeats stationIds once per set element, so an empty set sends no stationIds
     * parameter.
     */
    @GET("/v30/currentMeasurements")
    suspend fun measurementStationOverview(
        @Header("Cache-Control") url: String?,
        @Query("stationIds") stationIds: Set<String>
    ): Response<MeasurementStationOverviewResponse>

    @GET("/v30/pointWarningsByDay")
    suspend fun pointWarningsByDay(
        @Header("Cache-Control") url: String?,
        @Query("point") point: String
    ): Response<WarningsByDay>

    @GET("/v30/stationWarningsByDay")
    suspend fun stationWarningsByDay(
        @Header("Cache-Control") url: String?,
        @Query("stationId") stationId: String
    ): Response<WarningsByDay>


}
