/*
 * One section file: nullable file and focus-point paths plus a required time step.
 */
package io.ralmetra.layer.animation.animation

import java.io.Serializable

data class AnimationSectionFile(
    val file: String?,
    val focusPointOverviewPath: String?,
    val focusPointTilePath: String?,
    val timeStep: Long
) : Serializable
