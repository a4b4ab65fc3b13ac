package app.api

import de.weldaro.ixvilin.model.GeoSearchResults
import r9.x_2
import app.annotations.f_2
import app.annotations.i_2
import app.annotations.t_2

interface GeoSearchService {

    /**
     * limit defaults to 75 but comes before required parameters, so callers must name the later
     * arguments to use that default.
     */
    @f_2("/v1/search")
    suspend fun search(
        @i_2("Cache-Control") cacheControl: String,
        @t_2("query") query: String,
        @t_2("limit") limit: Int = 75,
        @t_2("excludeCountries") excludeCountries: String,
        @t_2("placeTypes") searchItemTypes: String
    ): x_2<GeoSearchResults>

    /**
     * Defaults are 10000 metres (10 km) and 10 results; to keep them, the later arguments must be
     * passed by name.
     */
    @f_2("/v1/location")
    suspend fun nearest(
        @i_2("Cache-Control") cacheControl: String,
        @t_2("lat") lat: Double,
        @t_2("lon") lon: Double,
        @t_2("maxDistance") maxDistanceInMeter: Int = 10000,
        @t_2("limit") limit: Int = 10,
        @t_2("excludeCountries") excludeCountries: String,
        @t_2("placeTypes") searchItemTypes: String
    ): x_2<GeoSearchResults>

}
