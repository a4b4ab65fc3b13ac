/*
 * Holds one geo search hit and converts it into a PlaceItem.
 */
package de.weldaro.ixvilin.model

import coordinates.latToMap
import coordinates.lonToMap
import searchplaces.item.PlaceItem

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
     * The Ort id joins Float coordinates with a pipe, so latitude 52.52 and longitude 13.405 give
     * "52.52|13.405". A null subtitle becomes "". Map x comes from longitude before y from
     * latitude. The flag is true only for countryCode exactly "DE". The title becomes displayName.
     */
    fun toPlaceItem() = PlaceItem(Ort("${coordinate.latitude.toFloat()}|${coordinate.longitude.toFloat()}", placeName, subtitle
            ?: "", coordinate.latitude.toFloat(), coordinate.longitude.toFloat(), coordinate.longitude.lonToMap(),
            coordinate.latitude.latToMap(), "", countryCode == "DE"), displayName = title)
}
