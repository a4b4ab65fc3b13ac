/*
 * Draws a Material Icon from a drawable resource loaded with painterResource, so callers pass a
 * resource id, a tint and an accessibility description instead of a painter.
 */
package app.composables

import androidx.annotation.DrawableRes
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource

@Composable
fun RasterIcon(
    @DrawableRes id: Int,
    tint: Color,
    contentDescription: String,
    modifier: Modifier = Modifier
) {
    Icon(
        painterResource(id), contentDescription,
        modifier = modifier, tint = tint
    )
}
