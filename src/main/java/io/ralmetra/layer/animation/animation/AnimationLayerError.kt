/*
 * Serializable animation layer error: optional loader status and code, required error type.
 */
package io.ralmetra.layer.animation.animation

import io.ralmetra.mapscore.shared.map.loader.LoaderStatus

data class AnimationLayerError (
    val loaderStatus: LoaderStatus?,
    val errorCode: String?,
    val type: AnimationLayerErrorType
) : java.io.Serializable
