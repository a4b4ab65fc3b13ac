package de.weldaro.ixvilin.controller.forecast

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

/**
 * Constraints centering the element vertically in the parent and
 * linking its end to the anchor's start.
 */
internal class EndAnchorConstraints(
    private val anchor: ConstrainedLayoutReference
) : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        // The element is centered vertically. Only its end is fixed horizontally, so it grows
        // leftward from the anchor.
        scope.linkTo(scope.parent.top, scope.parent.bottom)
        scope.end.linkTo(anchor.start)
    }
}
