/*
 * Serializable pattern settings, where buckets is a mutable ArrayList, so changing it changes
 * equals and hashCode.
 */
package io.ralmetra.layer.animation.animation

import io.ralmetra.mapscore.shared.graphics.common.Vec2I

import java.io.Serializable
import java.util.ArrayList

data class PatternScaleInfo(
    val maxValue: Float,
    val textureSize: Vec2I,
    val textureScale: Float,
    val buckets: ArrayList<PatternScaleBucket>
) : Serializable
