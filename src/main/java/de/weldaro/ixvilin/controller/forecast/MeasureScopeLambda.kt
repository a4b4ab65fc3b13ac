package de.weldaro.ixvilin.controller.forecast

import androidx.compose.ui.layout.a0_2
import androidx.constraintlayout.compose.B_2

/**
 * Places the measured children through the measurer.
 */
internal class MeasureScopeLambda(
    private val measurer: B_2,
    private val measurables: List<*>
) : (a0_2.a_2) -> Unit {
    override fun invoke(placementScope: a0_2.a_2) {
        // Placement is handed entirely to the measurer. The list passed in must be the one that
        // was measured.
        measurer.h(placementScope, measurables)
    }
}
