package de.weldaro.ixvilin.controller.forecast

import androidx.constraintlayout.compose.ConstrainScope

/**
 * Constraints centering the element vertically in the parent and
 * linking its end to the parent's end.
 */
internal object StartAnchorConstraints : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        // With only the end linked horizontally, the element hugs the parent's right edge.
        scope.linkTo(scope.parent.top, scope.parent.bottom)
        scope.end.linkTo(scope.parent.end)
    }
}
