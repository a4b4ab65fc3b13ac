package de.weldaro.ixvilin.controller.forecast

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

/**
 * Constraints centering the element vertically in the parent and
 * placing it between the end of one reference and the start of another.
 */
internal class DoubleAnchorConstraints(
    private val startReference: ConstrainedLayoutReference,
    private val endReference: ConstrainedLayoutReference
) : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        // The element is centered vertically first. The two horizontal links below then bound it
        // on both sides.
        scope.linkTo(scope.parent.top, scope.parent.bottom)
        scope.start.linkTo(startReference.end)
        scope.end.linkTo(endReference.start)
    }
}
