/*
 * Selects whether precipitation interpolation uses the COLOR or the PATTERN shader.
 */
package io.ralmetra.layer.animation.graphics

enum class PrecipitationInterpolationShaderType {
    COLOR,
    PATTERN
}
