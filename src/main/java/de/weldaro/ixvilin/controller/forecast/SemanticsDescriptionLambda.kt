package de.weldaro.ixvilin.controller.forecast

import u0.v_2
import u0.x_2

/**
 * Sets the given text as a semantics property.
 */
internal class SemanticsDescriptionLambda(
    private val description: String
) : (x_2) -> Unit {
    override fun invoke(semantics: x_2) {
        // The description is applied to the receiving semantics scope each time this runs.
        v_2.M(semantics, description)
    }
}
