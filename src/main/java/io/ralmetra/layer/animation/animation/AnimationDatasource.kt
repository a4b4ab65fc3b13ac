/*
 * Serializable value pairing a product string with run and end Long values.
 */
package io.ralmetra.layer.animation.animation

import java.io.Serializable

data class AnimationDatasource(
    val product: String,
    val run: Long,
    val end: Long
) : Serializable
