/*
 * Stand-in for the maker's map library (io.ralmetra.mapscore, Djinni record Color): an RGBA colour
 * with float channels in 0..1. Written from the callers; nothing is drawn with it.
 */
package io.ralmetra.mapscore.shared.graphics.common

data class Color(
    val r: Float,
    val g: Float,
    val b: Float,
    val a: Float,
)
