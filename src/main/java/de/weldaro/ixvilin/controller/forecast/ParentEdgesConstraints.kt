package de.weldaro.ixvilin.controller.forecast

import androidx.constraintlayout.compose.ConstrainScope

/**
 * Constraints linking the start to the parent's start and centering vertically in the parent.
 */
internal object ParentEdgesConstraints : (ConstrainScope) -> Unit {
    /**
     * The start edge is pinned to the parent while top and bottom are both linked, so the element
     * sits at the left and is centered vertically.
     */
    override fun invoke(scope: ConstrainScope) {
        scope.start.linkTo(scope.parent.start)
        scope.linkTo(scope.parent.top, scope.parent.bottom)
    }
}
