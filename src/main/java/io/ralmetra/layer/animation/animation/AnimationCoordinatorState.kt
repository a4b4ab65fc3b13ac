/*
 * Serializable snapshot of a coordinator time plus optional section transition progress.
 */
package io.ralmetra.layer.animation.animation

import java.io.Serializable

data class AnimationCoordinatorState(
    val time: Long,
    val sectionTransitionProgress: Float?
) : Serializable
