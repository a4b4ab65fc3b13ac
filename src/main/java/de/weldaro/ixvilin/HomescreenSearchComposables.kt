/*
 * Holds a composable lambda that draws a toolbar with the details heading, a back button and no
 * actions.
 */
package de.weldaro.ixvilin

import androidx.compose.runtime.Composable
import app.composables.Toolbar as toolbar

internal object HomescreenSearchComposables {

    val contentLambda: @Composable () -> Unit = {
        toolbar(
            title = R.string.heading_details,
            backButtonEnabled = true,
            actions = emptyList()
        )
    }
}
