/*
 * Draws one tappable search-result row with an optional leading icon, a one-line title, an
 * optional subtitle line and an optional round add/remove button. A tap on the row calls
 * onClicked, and a tap on the button calls onActionClicked. The row's height comes from a size in
 * sp, so it grows with the user's font scale.
 */
package app.search.composables

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.isTraversalGroup
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.R
import theme.ThemeColors
import theme.ThemeSurface
import theme.ThemeTypography
import validation.PegelIdValidator

@Composable
fun SearchResult(
    title: AnnotatedString,
    subtitle: String?,
    showIcon: Boolean? = null,
    iconRes: Int? = null,
    onClicked: () -> Unit,
    onActionClicked: () -> Unit = {},
) {
    // Converting sp to dp applies the font scale, so at a scale of 1.5 this gives 84dp. The value
    // is used as the row's fixed height.
    val minHeight = with (LocalDensity.current) { 56.sp.toDp() }

    ThemeSurface() {
        // Modifier order matters here. The background comes before clickable, so the ripple draws
        // over it. The padding comes after clickable, so the start inset is still part of the tap
        // area.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(minHeight)
                .background(ThemeColors.cardBackground())
                .clickable(onClick = onClicked)
                .padding(start = 16.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The icon is drawn only when iconRes is non-null. Otherwise the text starts directly
            // at the 16dp inset.
            iconRes?.let {
                Icon(
                    painterResource(iconRes),
                    contentDescription = "",
                    modifier = Modifier.padding(end = 8.dp),
                    tint = ThemeColors.iconTint(),
                )
            }
            // weight(1f) gives the text column whatever width the icon and button leave. A long
            // title is then cut with an ellipsis and does not push the button off the row.
            Column(
                modifier = Modifier.weight(1f),
            ) {
                Text(
                    text = title,
                    modifier = Modifier.fillMaxWidth(),
                    color = ThemeColors.titleColor(),
                    fontSize = 16.sp,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = ThemeTypography.emphasized(ThemeTypography.body()),
                )
                // The subtitle is shown only when PegelIdValidator.isValid accepts it. Otherwise
                // the column holds just the title, centred vertically.
                if (PegelIdValidator.isValid(subtitle)) {
                    Text(
                        text = subtitle,
                        modifier = Modifier.fillMaxWidth(),
                        color = ThemeColors.subtitleColor(),
                        fontSize = 16.sp,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                        style = ThemeTypography.body(),
                    )
                }
            }
            // A null showIcon hides the button. True shows remove and false shows add.
            showIcon?.let {
                // The outer padding sets the gap around the circle. Clipping before clickable
                // keeps the ripple inside the circle, and the inner padding sets the space between
                // the icon and the circle's edge.
                Box(
                    modifier = Modifier
                        .padding(8.dp)
                        .clip(CircleShape)
                        .background(ThemeColors.primary())
                        .clickable(onClick = onActionClicked)
                        .padding(8.dp)
                        .semantics {
                            // These semantics let accessibility services announce the circle as a
                            // single button.
                            isTraversalGroup = true
                            role = Role.Button
                        },
                    contentAlignment = Alignment.CenterStart
                ) {
                    // For example, with showIcon true and the title "Foo", this shows ic_remove
                    // and its description reads the remove string followed by ": Foo".
                    Icon(
                        painterResource(if (it) R.drawable.ic_remove else R.drawable.ic_add),
                        contentDescription = stringResource(if (it) R.string.remove else R.string.add) + ": " + title,
                        tint = Color.White,
                    )
                }
            }
        }
    }
}
