/*
 * Stand-in for the maker's map library (io.ralmetra.mapscore, Djinni record Vec2I): an int pair.
 * Only named in signatures of the Djinni classes in the tree.
 */
package io.ralmetra.mapscore.shared.graphics.common

data class Vec2I(
    val x: Int,
    val y: Int,
)
