/*
 * Immutable record of an id, a Long publication time and message text.
 */
package de.weldaro.ixvilin.model

data class InfoBox (
        val id: String,
        val publishedAt: Long,
        val message: String
)
