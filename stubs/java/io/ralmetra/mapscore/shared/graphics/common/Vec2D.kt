/*
 * Stand-in for the maker's map library (io.ralmetra.mapscore, Djinni record Vec2D): a double pair
 * (the callers put longitude in x and latitude in y).
 */
package io.ralmetra.mapscore.shared.graphics.common

data class Vec2D(
    val x: Double,
    val y: Double,
)
