/*
 * Snapshot of animation time, type identifiers and optional section transition progress.
 */
package io.ralmetra.layer.animation.animation

import java.io.Serializable

data class AnimationState(
    val time: Long,
    val typeIdentifier: String,
    val fileTypeIdentifier: String,
    val sectionTransitionProgress: Float?
) : Serializable
