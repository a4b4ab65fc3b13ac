/*
 * Keeps a single composable lambda, built once with the object, that draws a back-enabled toolbar
 * with the add-other title and no actions.
 */
package app.solvotia.search

import androidx.compose.runtime.Composable
import app.composables.Toolbar
import de.weldaro.ixvilin.R

internal object OtherPlantSingletons {
    val contentLambda = @Composable { Content() }

    @Composable
    private fun Content() {
        Toolbar(
            title = R.string.base_actions_title_add_other,
            backButtonEnabled = true,
            actions = emptyList()
        )
    }
}
