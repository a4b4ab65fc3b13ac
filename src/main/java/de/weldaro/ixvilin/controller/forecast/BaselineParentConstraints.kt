package de.weldaro.ixvilin.controller.forecast

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

/**
 * Constraints linking the top to the anchor's bottom and the start to the parent's start.
 */
internal class BaselineParentConstraints(
    private val anchor: ConstrainedLayoutReference
) : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        // The element is stacked directly below the anchor and starts at the parent's left edge.
        scope.top.linkTo(anchor.bottom)
        scope.start.linkTo(scope.parent.start)
    }
}
