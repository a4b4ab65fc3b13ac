/*
 * A Serializable value that pairs a minimum value with a texture rectangle and a color.
 */
package io.ralmetra.layer.animation.animation

import io.ralmetra.mapscore.shared.graphics.common.Color
import io.ralmetra.mapscore.shared.graphics.common.RectI

import java.io.Serializable

data class PatternScaleBucket(
    val minValue: Float,
    val uv: RectI,
    val color: Color
) : Serializable
