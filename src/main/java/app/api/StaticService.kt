package app.api

import de.weldaro.ixvilin.controller.common.VersionedHtmlResponse
import de.weldaro.ixvilin.measurements.model.MeasurementStationModel
import de.weldaro.ixvilin.model.StationForecastModel
import r9.x_2
import app.annotations.f_2
import app.annotations.i_2
import app.annotations.s_2

interface StaticService {

    /**
     * The station id is part of the file name, e.g. "123" gives measurement_station_123.json.
     */
    @f_2("/v16/measurement_station_{stationId}.json")
    suspend fun getMeasurementStation(
        @i_2("Cache-Control") cacheControl: String,
        @s_2("stationId") stationId: String
    ): x_2<MeasurementStationModel>

    /**
     * Same template as getImpressum; the two differ only in the declared result type.
     */
    @f_2("/v16/{htmlProductName}")
    suspend fun getHtmlProduct(
        @i_2("Cache-Control") cacheControl: String,
        @s_2("htmlProductName") htmlProductName: String
    ): x_2<String>

    @f_2("/v16/{impressumString}")
    suspend fun getImpressum(
        @i_2("Cache-Control") cacheControl: String,
        @s_2("impressumString") impressumString: String
    ): x_2<VersionedHtmlResponse>

    /**
     * Forecast files follow forecast_mosmix_v3_<stationId>.json.
     */
    @f_2("/v16/forecast_mosmix_v3_{stationId}.json")
    suspend fun getStationForecast(
        @i_2("Cache-Control") cacheControl: String,
        @s_2("stationId") stationId: String
    ): x_2<StationForecastModel>

}
