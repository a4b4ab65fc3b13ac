/*
 * Pairs a map from each PollenType to its PollenTypeDto with an animation overview.
 */
package de.weldaro.ixvilin.model

import de.weldaro.ixvilin.pollen.PollenType

data class PollenDto(
    val pollenTypeInfo: Map<PollenType, PollenTypeDto>,
    val animationOverview: AnimationOverviewModel
)
