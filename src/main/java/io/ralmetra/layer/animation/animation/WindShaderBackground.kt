/*
 * Enumerates the three background options: none, wind speed and gusts.
 */
package io.ralmetra.layer.animation.animation

enum class WindShaderBackground {
    NONE,
    WIND_SPEED,
    GUSTS
}
