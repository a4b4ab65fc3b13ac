/*
 * Stand-in for the maker's map library (io.ralmetra.mapscore, Djinni record RectD): a rectangle of
 * doubles. Only named in signatures of the Djinni classes in the tree.
 */
package io.ralmetra.mapscore.shared.graphics.common

data class RectD(
    val x: Double,
    val y: Double,
    val width: Double,
    val height: Double,
)
