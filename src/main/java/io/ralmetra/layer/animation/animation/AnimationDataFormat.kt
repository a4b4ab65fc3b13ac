/*
 * Formats animation frame data can take: texture, binary float, JSON or GeoJSON.
 */
package io.ralmetra.layer.animation.animation

enum class AnimationDataFormat {
    TEXTURE,
    BINARY_FLOAT,
    JSON,
    GEOJSON_POINTS,
    GEOJSON_LINES,
}
