/*
 * Retrofit calls for files under /v16/. Per-station JSON files are named from a station id, and
 * HTML or text products use the passed name as the whole file name.
 */
package app.api

import de.weldaro.ixvilin.controller.common.VersionedHtmlResponse
import de.weldaro.ixvilin.measurements.model.MeasurementStationModel
import de.weldaro.ixvilin.model.StationForecastModel
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Path

interface StaticService {

    /**
     * The id is spliced inside one path segment, so station 123 requests
     * /v16/measurement_station_123.json.
     */
    @GET("/v16/measurement_station_{stationId}.json")
    suspend fun measurementStationDetails(
        @Header("Cache-Control") url: String?,
        @Path("stationId") stationId: String
    ): Response<MeasurementStationModel>

    /**
     * Returns the body as a String rather than a parsed model.
     */
    @GET("/v16/{htmlProductName}")
    suspend fun textProduct(
        @Header("Cache-Control") url: String?,
        @Path("htmlProductName") textProduct: String
    ): Response<String>

    @GET("/v16/{impressumString}")
    suspend fun impressum(
        @Header("Cache-Control") url: String?,
        @Path("impressumString") impressumString: String
    ): Response<VersionedHtmlResponse>

    @GET("/v16/forecast_mosmix_v3_{stationId}.json")
    suspend fun stationForecast(
        @Header("Cache-Control") url: String?,
        @Path("stationId") stationId: String
    ): Response<StationForecastModel>

}
