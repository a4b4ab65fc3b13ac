package io.ralmetra.layer.animation.animation

import java.io.Serializable

// to store and update the states of animations
data class AnimationStateUpdate(val time: Long, val sectionTransitionProgress: Float?, val typeIdentifier: String, val fileTypeIdentifier: String, val timeStep: Long?)
: Serializable
