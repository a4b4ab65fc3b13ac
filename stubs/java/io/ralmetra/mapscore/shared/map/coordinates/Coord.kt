/*
 * Stand-in for the maker's map library (io.ralmetra.mapscore, Djinni record Coord): a point in the
 * coordinate system named by systemIdentifier (see CoordinateSystemIdentifiers).
 */
package io.ralmetra.mapscore.shared.map.coordinates

data class Coord(
    val systemIdentifier: Int,
    val x: Double,
    val y: Double,
    val z: Double,
)
