/*
 * Draws a Material button with the theme's primary background and the radar add text as its label,
 * and passes each click to the caller's onClick callback.
 */
package app.composables

import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import de.weldaro.ixvilin.R
import theme.ThemeColors
import theme.ThemeTypography

@Composable
fun AddMeasurementStationButton(
    modifier: Modifier = Modifier,
    onClick: () -> Unit = {}
) {
    Button(
        onClick = onClick, modifier = modifier,
        colors = ButtonDefaults.buttonColors(backgroundColor = ThemeColors.primary)
    ) {
        // The label style copies the theme button typography and changes only its color to the
        // icon tint.
        Text(
            stringResource(R.string.myWarnings_radar_add),
            style = ThemeTypography.button.copy(color = ThemeColors.iconTint)
        )
    }
}
