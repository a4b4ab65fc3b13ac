package app.search.composables

import androidx.compose.material.Divider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * Thin line between two neighbouring search results.
 */
@Composable
fun SearchDivider() {
    Divider(modifier = Modifier, thickness = 1.dp)
}
