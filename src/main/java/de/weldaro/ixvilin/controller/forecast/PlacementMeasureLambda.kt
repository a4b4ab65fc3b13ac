package de.weldaro.ixvilin.controller.forecast

import androidx.compose.ui.layout.a0_2
import androidx.constraintlayout.compose.B_2

/**
 * Places the measured children through the measurer.
 */
internal class PlacementMeasureLambda(
    private val measurer: B_2,
    private val measurables: List<*>
) : (a0_2.a_2) -> Unit {
    override fun invoke(placementScope: a0_2.a_2) {
        // The measurer places children in the order of this list. It must match the list given at
        // measurement.
        measurer.h(placementScope, measurables)
    }
}
