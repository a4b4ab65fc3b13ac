package de.weldaro.ixvilin.model

enum class GeoSearchItemType {

    CITY, TOWN, VILLAGE, HAMLET,
    POI,
    BOROUGH, SUBURB, QUARTER, NEIGHBOURHOOD,
    STREET,
    ADDRESS;

    companion object {

        /**
         * Builds a new read-only list on each call, so callers cannot mutate it.
         */
        fun getDefaultItemTypes(): List<GeoSearchItemType> = listOf(CITY, TOWN, VILLAGE, HAMLET)

    }

}
