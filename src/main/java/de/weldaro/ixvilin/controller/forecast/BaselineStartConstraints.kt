package de.weldaro.ixvilin.controller.forecast

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

/**
 * Constraints linking the bottom to the anchor's bottom, the start to the anchor's end
 * and the end to the parent's end.
 */
internal class BaselineStartConstraints(
    private val anchor: ConstrainedLayoutReference
) : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        // Aligning the bottoms lines this element up with the anchor's lower edge. It then fills
        // from the anchor's end to the parent's end.
        scope.bottom.linkTo(anchor.bottom)
        scope.start.linkTo(anchor.end)
        scope.end.linkTo(scope.parent.end)
    }
}
