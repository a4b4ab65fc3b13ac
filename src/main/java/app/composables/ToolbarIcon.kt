/*
 * Builds a toolbar icon button that resolves the string resource into the content description and
 * draws the drawable through RasterIcon with the theme icon tint. Tapping it calls onClick.
 */
package app.composables

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.compose.material.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import theme.ThemeColors

@Composable
fun ToolbarIcon(
    @StringRes contentDescriptionId: Int,
    @DrawableRes iconId: Int,
    onClick: () -> Unit
) {
    IconButton(onClick = onClick) {
        val contentDescription = stringResource(contentDescriptionId)
        RasterIcon(iconId, ThemeColors.iconTint, contentDescription)
    }
}
