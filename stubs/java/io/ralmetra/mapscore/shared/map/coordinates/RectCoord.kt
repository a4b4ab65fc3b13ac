/*
 * Stand-in for the maker's map library (io.ralmetra.mapscore, Djinni record RectCoord): a rectangle
 * given by its top-left (smaller x, larger y) and bottom-right corners.
 */
package io.ralmetra.mapscore.shared.map.coordinates

data class RectCoord(
    val topLeft: Coord,
    val bottomRight: Coord,
)
