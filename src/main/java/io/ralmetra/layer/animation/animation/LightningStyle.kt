/*
 * Two lightning display styles, both yellow, differing in background or flash.
 */
package io.ralmetra.layer.animation.animation

enum class LightningStyle {
    YELLOW_DIM_BACKGROUND,
    YELLOW_BLACK_FLASH
}
