package io.ralmetra.layer.animation.animation

/**
 * Wind shader modes, from ALL down to arrows with particles or arrows only.
 */
enum class WindShaderMode {
    ALL,
    ARROWS_PARTICLES,
    ARROWS,
}
