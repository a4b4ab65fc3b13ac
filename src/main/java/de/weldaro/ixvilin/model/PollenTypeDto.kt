/*
 * Pairs an integer maxSeverity with an out-of-season flag; PollenDto maps each PollenType to one
 * of these.
 */
package de.weldaro.ixvilin.model

data class PollenTypeDto(
    val maxSeverity: Int,
    val isOutOfSeason: Boolean
)
