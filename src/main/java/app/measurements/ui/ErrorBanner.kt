/*
 * Renders a full-width error banner: a row with a warning icon and a bold error message, then a
 * smaller centred retry hint beneath it. The whole column is clickable and calls retryCallback, so
 * a tap anywhere on the banner triggers the retry. The icon and texts have no click handlers of
 * their own.
 */
package app.measurements.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import theme.errorBannerBackgroundColor
import theme.errorBannerContentColor
import theme.secondaryTextColor
import de.weldaro.ixvilin.R

@Composable
fun ErrorBanner(retryCallback: () -> Unit) {
    // Modifier order matters here: clickable and background come before padding, so both the tap
    // area and the coloured background include the 12dp top and 8dp bottom padding.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(onClick = retryCallback)
            .background(errorBannerBackgroundColor())
            .padding(top = 12.dp, bottom = 8.dp),
        verticalArrangement = Arrangement.spacedBy(4.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Padding is applied before size, so the 10dp gap lies outside the 24dp icon and
            // separates it from the message, taking 34dp of the row in total.
            Icon(
                imageVector = ImageVector.vectorResource(R.drawable.ic_warning),
                contentDescription = stringResource(R.string.retry_button_text_content_description),
                modifier = Modifier.padding(end = 10.dp).size(24.dp),
                tint = errorBannerContentColor,
            )

            Text(
                text = stringResource(R.string.measurement_detail_error_message),
                color = errorBannerContentColor,
                fontSize = 16.sp,
                fontWeight = FontWeight.Bold,
                lineHeight = 28.sp,
            )
        }

        // The column's spacedBy(4.dp) puts a 4dp gap between the icon row and this hint, which
        // uses the secondary text colour instead of the banner's content colour.
        Text(
            text = stringResource(R.string.retry_measurement_button_text),
            color = secondaryTextColor(),
            fontSize = 13.sp,
            textAlign = TextAlign.Center,
        )
    }
}
