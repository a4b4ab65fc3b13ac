/*
 * Serializable section with start and end bounds, optional rangeId, and string-keyed files.
 */
package io.ralmetra.layer.animation.animation

import java.io.Serializable
import java.util.HashMap

data class AnimationDataSection(
    val start: Long,
    val end: Long,
    val rangeId: Long?,
    val files: HashMap<String, AnimationSectionFile>
) : Serializable
