/*
 * Groups a color scale's maximum value with its list of threshold buckets.
 */
package io.ralmetra.layer.animation.animation

import java.io.Serializable

data class ColorScaleInfo(val maxValue: Float, val buckets: ArrayList<ColorScaleBucket>)
: Serializable
