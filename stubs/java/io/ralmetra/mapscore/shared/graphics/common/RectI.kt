/*
 * Stand-in for the maker's map library (io.ralmetra.mapscore, Djinni record RectI): a rectangle of
 * ints. Only named in signatures of the Djinni classes in the tree.
 */
package io.ralmetra.mapscore.shared.graphics.common

data class RectI(
    val x: Int,
    val y: Int,
    val width: Int,
    val height: Int,
)
