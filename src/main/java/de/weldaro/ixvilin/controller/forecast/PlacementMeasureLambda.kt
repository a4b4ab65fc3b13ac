/*
 * Invoked with a placement scope, it forwards the stored measurables, cast to a list of
 * Measurable, to the Measurer's performLayout, which places the children.
 */
package de.weldaro.ixvilin.controller.forecast

import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.Placeable
import androidx.constraintlayout.compose.Measurer

/**
 * Places the measured children through the measurer.
 */
internal class PlacementMeasureLambda(
    private val measurer: Measurer,
    private val measurables: List<*>
) : (Placeable.PlacementScope) -> Unit {
    override fun invoke(placementScope: Placeable.PlacementScope) {
        measurer.performLayout(placementScope, measurables as List<Measurable>)
    }
}
