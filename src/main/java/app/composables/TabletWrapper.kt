/*
 * Pads composable content by device type. On tablets, centered content gets side margins that
 * narrow it to a 500dp column plus larger top and bottom gaps, while other content gets a 15dp
 * inset on every side. Phones get no padding, and skipLayout bypasses the Box entirely.
 */
package app.composables

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.max
import de.weldaro.ixvilin.util.ContextUtils

@Composable
fun TabletWrapper(
    centered: Boolean,
    skipLayout: Boolean = false,
    content: @Composable () -> Unit
) {
    // With skipLayout, content is emitted without a wrapping Box, so no padding applies on any
    // device.
    if (skipLayout) {
        content()
    } else {
        val context = LocalContext.current
        val configuration = LocalConfiguration.current
        val screenWidth = configuration.screenWidthDp.dp
        val isTablet = ContextUtils.isTablet(context)
        // On tablets, centered content is narrowed to a 500dp wide column
        val sidePadding = if (isTablet) {
            if (centered) {
                // For example, a 1280dp wide screen gives (1280 - 500) / 2 = 390dp per side.
                // Screens narrower than 500dp clamp to 0dp instead of negative padding.
                max(0.dp, (screenWidth - 500.dp) / 2f)
            } else {
                15.dp
            }
        } else {
            0.dp
        }
        val top = if (isTablet) {
            if (centered) {
                80.dp
            } else {
                15.dp
            }
        } else {
            0.dp
        }
        val bottom = if (isTablet) {
            if (centered) {
                30.dp
            } else {
                15.dp
            }
        } else {
            0.dp
        }
        Box(modifier = Modifier.padding(sidePadding, top, sidePadding, bottom)) {
            content()
        }
    }
}
