/*
 * Error kinds of the animation layer, with cancellation as its own case.
 */
package io.ralmetra.layer.animation.animation

enum class AnimationLayerErrorType {
    OVERVIEW_LOAD_ERROR,
    OVERVIEW_PARSE_ERROR,
    SINGLE_IMAGE_NO_DATA_FOUND,
    FILE_LOADING_ERROR,
    FILE_DECODING_ERROR,
    CANCELLATION
}
