/*
 * Writes the stored text as the content description of the semantics receiver it is invoked on,
 * for use as a semantics block.
 */
package de.weldaro.ixvilin.controller.forecast

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.contentDescription

/**
 * Sets the given text as a semantics property.
 */
internal class SemanticsDescriptionLambda(
    private val description: String
) : (SemanticsPropertyReceiver) -> Unit {
    override fun invoke(semantics: SemanticsPropertyReceiver) {
        semantics.contentDescription = description
    }
}
