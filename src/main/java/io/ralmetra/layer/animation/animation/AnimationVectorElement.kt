/*
 * Serializable record of a timed map coordinate, with an initial flag and an integer type.
 */
package io.ralmetra.layer.animation.animation

import io.ralmetra.mapscore.shared.map.coordinates.Coord
import java.io.Serializable

data class AnimationVectorElement(val time: Long, val position: Coord, val isInitial: Boolean, val type: Int)
: Serializable
