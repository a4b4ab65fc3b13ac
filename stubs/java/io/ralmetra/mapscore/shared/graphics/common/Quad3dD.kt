/*
 * Stand-in for the maker's map library (io.ralmetra.mapscore, Djinni record Quad3dD): four corners.
 * Only named in signatures of the Djinni classes in the tree.
 */
package io.ralmetra.mapscore.shared.graphics.common

data class Quad3dD(
    val topLeft: Vec3D,
    val topRight: Vec3D,
    val bottomRight: Vec3D,
    val bottomLeft: Vec3D,
)
