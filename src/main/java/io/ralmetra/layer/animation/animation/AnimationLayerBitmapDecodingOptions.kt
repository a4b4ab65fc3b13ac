/*
 * Serializable bitmap decoding options, a Vec2I size plus index, for getTextureFromBitmap.
 */
package io.ralmetra.layer.animation.animation

import io.ralmetra.mapscore.shared.graphics.common.Vec2I

import java.io.Serializable

data class AnimationLayerBitmapDecodingOptions(
    val size: Vec2I,
    val index: Int
) : Serializable
