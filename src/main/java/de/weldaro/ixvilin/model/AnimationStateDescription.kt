/*
 * Pairs an animation state update with a Long time value taken alongside it.
 */
package de.weldaro.ixvilin.model

import io.ralmetra.layer.animation.animation.AnimationStateUpdate

data class AnimationStateDescription(val state: AnimationStateUpdate, val now: Long)
