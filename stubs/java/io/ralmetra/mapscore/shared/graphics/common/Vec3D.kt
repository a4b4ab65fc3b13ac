/*
 * Stand-in for the maker's map library (io.ralmetra.mapscore, Djinni record Vec3D): a double triple.
 * Only named in signatures of the Djinni classes in the tree.
 */
package io.ralmetra.mapscore.shared.graphics.common

data class Vec3D(
    val x: Double,
    val y: Double,
    val z: Double,
)
