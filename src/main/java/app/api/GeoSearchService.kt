/*
 * Retrofit calls for place search by text and for places near a coordinate, both filtered by
 * excluded countries and place types.
 */
package app.api

import de.weldaro.ixvilin.model.GeoSearchResults
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Query

interface GeoSearchService {

    @GET("/v1/search")
    suspend fun search(
        @Header("Cache-Control") url: String?,
        @Query("query") query: String,
        @Query("limit") limit: Int = 75,
        @Query("excludeCountries") exclusion: String,
        @Query("placeTypes") searchItemTypes: String
    ): Response<GeoSearchResults>

    /**
     * When omitted, the radius defaults to 10000 meters and the result limit to 10; the text
     * search instead defaults its limit to 75.
     */
    @GET("/v1/location")
    suspend fun searchNearest(
        @Header("Cache-Control") url: String?,
        @Query("lat") latitude: Double,
        @Query("lon") longitude: Double,
        @Query("maxDistance") maxDistanceInMeter: Int = 10000,
        @Query("limit") limit: Int = 10,
        @Query("excludeCountries") exclusion: String,
        @Query("placeTypes") searchItemTypes: String
    ): Response<GeoSearchResults>

}
