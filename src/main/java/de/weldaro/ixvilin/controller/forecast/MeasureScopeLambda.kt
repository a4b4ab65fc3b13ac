/*
 * Hands placement to a ConstraintLayout Measurer: when invoked with a placement scope, it passes
 * the stored measurables, cast to a list of Measurable, to performLayout.
 */
package de.weldaro.ixvilin.controller.forecast

import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.Placeable
import androidx.constraintlayout.compose.Measurer

/**
 * Places the measured children through the measurer.
 */
internal class MeasureScopeLambda(
    private val measurer: Measurer,
    private val measurables: List<*>
) : (Placeable.PlacementScope) -> Unit {
    override fun invoke(placementScope: Placeable.PlacementScope) {
        measurer.performLayout(placementScope, measurables as List<Measurable>)
    }
}
