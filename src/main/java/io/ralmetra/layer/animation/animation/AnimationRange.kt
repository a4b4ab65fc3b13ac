/*
 * Pairs a start and an end Long, with no ordering check.
 */
package io.ralmetra.layer.animation.animation

import java.io.Serializable

data class AnimationRange(val start: Long, val end: Long) : Serializable
