package de.weldaro.ixvilin.controller.forecast

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

/**
 * Constraints placing the element horizontally between two references and
 * vertically between the parent's top and the top of a third reference.
 */
internal class ThreeAnchorConstraints(
    private val startReference: ConstrainedLayoutReference,
    private val endReference: ConstrainedLayoutReference,
    private val bottomReference: ConstrainedLayoutReference
) : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        // Linking both horizontal edges centers the element in the gap between the two references.
        scope.linkTo(startReference.end, endReference.start)
        // The 4dp top margin keeps the element off the parent's top. The gone margin keeps that
        // spacing at the bottom when the third reference is gone.
        scope.linkTo(scope.parent.top, bottomReference.top, topMargin = 4.dp, bottomGoneMargin = 4.dp)
    }
}
