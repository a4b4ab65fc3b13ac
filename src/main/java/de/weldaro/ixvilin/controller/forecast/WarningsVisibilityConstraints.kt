package de.weldaro.ixvilin.controller.forecast

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Visibility
import de.weldaro.ixvilin.model.WarningInfo

/**
 * Constraints whose layout value depends on whether warnings are present;
 * the element is placed between two references and below a third one.
 */
internal class WarningsVisibilityConstraints(
    private val warnings: List<WarningInfo>?,
    private val startAnchor: ConstrainedLayoutReference,
    private val endAnchor: ConstrainedLayoutReference,
    private val bottomAnchor: ConstrainedLayoutReference
) : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        // A null warnings list counts the same as an empty one, so both take the first layout
        // value.
        scope.visibility = if (warnings.isNullOrEmpty()) Visibility.Gone else Visibility.Visible
        // The element is centered horizontally between the two anchors.
        scope.linkTo(startAnchor.end, endAnchor.start)
        // The 4dp bottom margin keeps the element clear of the parent's bottom edge.
        scope.linkTo(bottomAnchor.bottom, scope.parent.bottom, bottomMargin = 4.dp)
    }
}
