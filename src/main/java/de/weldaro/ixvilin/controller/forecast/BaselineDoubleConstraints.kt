package de.weldaro.ixvilin.controller.forecast

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

/**
 * Constraints linking the top to one reference's bottom, the start to another
 * reference's end and the end to the parent's end.
 */
internal class BaselineDoubleConstraints(
    private val topReference: ConstrainedLayoutReference,
    private val startReference: ConstrainedLayoutReference
) : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        // The vertical position comes from one reference and the horizontal start from another.
        // The end is bounded by the parent.
        scope.top.linkTo(topReference.bottom)
        scope.start.linkTo(startReference.end)
        scope.end.linkTo(scope.parent.end)
    }
}
