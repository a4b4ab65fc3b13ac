/*
 * Serializable layer settings: optional overview path, required base URL and type identifiers,
 * optional shader config.
 */
package io.ralmetra.layer.animation.animation

import java.io.Serializable

data class AnimationLayerConfig(
    val overviewUrlPath: String?,
    val baseUrl: String,
    val typeIdentifier: String,
    val fileTypeIdentifier: String,
    val shaderConfig: AnimationShaderConfigInterface?
) : Serializable
