/*
 * Pairs a minimum value with the color used from that threshold.
 */
package io.ralmetra.layer.animation.animation

import io.ralmetra.mapscore.shared.graphics.common.Color
import java.io.Serializable

data class ColorScaleBucket(val minValue: Float, val color: Color)
: Serializable
