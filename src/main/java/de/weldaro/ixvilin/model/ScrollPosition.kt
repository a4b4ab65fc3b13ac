/*
 * Holds an item index and a fractional progress value, both defaulting to zero when omitted.
 */
package de.weldaro.ixvilin.model

data class ScrollPosition(
        val currentItem: Int = 0,
        val progress: Float = 0f
)
