package de.weldaro.ixvilin.model

import filter.FilterDefaults
import geo.CoordinateUtils

import de.weldaro.ixvilin.shared.map.Ort

class GeoSearchResult(
        val title: String,
        val subtitle: String?,
        val placeName: String,
        val type: String,
        val timeZone: String,
        val countryCode: String,
        val coordinate: Coordinate,
        val match: MatchedSubstring
) {
    /**
     * The place id joins latitude and longitude as floats with "|"; the flag is true only when
     * countryCode equals "DE", so case matters.
     */
    fun toPlaceItem() = FilterDefaults(Ort("${coordinate.latitude.toFloat()}|${coordinate.longitude.toFloat()}", placeName, subtitle
            ?: "", coordinate.latitude.toFloat(), coordinate.longitude.toFloat(), CoordinateUtils.convertLongitude(coordinate.longitude),
            CoordinateUtils.convertLatitude(coordinate.latitude), "", countryCode == "DE"), subtitle = title)
}
