package de.weldaro.ixvilin.controller.forecast

import androidx.constraintlayout.compose.ConstrainScope

/**
 * Constraints linking the top to the parent's top and the start to the parent's start.
 */
internal object BaselineConstraints : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        // The element is pinned to the parent's top-left corner.
        scope.top.linkTo(scope.parent.top)
        scope.start.linkTo(scope.parent.start)
    }
}
