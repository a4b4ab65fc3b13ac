/*
 * Stand-in for the maker's map library (io.ralmetra.mapscore, Djinni record QuadCoord): four corners.
 * Only passed through by the app.
 */
package io.ralmetra.mapscore.shared.map.coordinates

data class QuadCoord(
    val topLeft: Coord,
    val topRight: Coord,
    val bottomRight: Coord,
    val bottomLeft: Coord,
)
