/*
 * Stand-in for the maker's map library (io.ralmetra.mapscore, Djinni record Vec2F): a float pair.
 */
package io.ralmetra.mapscore.shared.graphics.common

data class Vec2F(
    val x: Float,
    val y: Float,
)
