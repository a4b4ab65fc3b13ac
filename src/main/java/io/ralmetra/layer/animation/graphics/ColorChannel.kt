/*
 * Selects one color channel, or NONE when no channel applies.
 */
package io.ralmetra.layer.animation.graphics

enum class ColorChannel {
    RED,
    GREEN,
    BLUE,
    NONE
}
