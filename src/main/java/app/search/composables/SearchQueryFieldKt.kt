@file:JvmName("SearchQueryFieldKt")

package app.search.composables

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Icon
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import de.weldaro.ixvilin.R
import theme.searchBarBackgroundColor
import theme.searchBarContentColor

/**
 * The search query field.
 * Shows a search icon, the text input with a placeholder while empty,
 * a progress indicator and a button that clears the query.
 * @param modifier The modifier for this composable.
 * @param onSearchInput Callback for when the search query changes; receives "" when the query is cleared.
 * @param enabled Whether the progress indicator is shown.
 * @param searchQueryState The current search query reflected in the UI.
 */
@Composable
fun SearchQueryField(
    modifier: Modifier = Modifier,
    onSearchInput: (String) -> Unit,
    enabled: Boolean,
    searchQueryState: State<String>,
) {
    // The query is read once per composition so the field, the placeholder and the clear button
    // all agree on the same value.
    val value = searchQueryState.value

    Surface(
        modifier = modifier.height(56.dp),
    ) {
        // The caller's modifier is applied only to Surface; the Row starts from a fresh Modifier
        // so its effects are not applied twice.
        Row(
            modifier =
                Modifier
                    .background(searchBarBackgroundColor())
                    .padding(end = 16.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Box(
                Modifier.padding(16.dp),
            ) {
                Icon(
                    imageVector = ImageVector.vectorResource(id = R.drawable.ic_search),
                    contentDescription = stringResource(id = R.string.search_location_hint),
                    modifier = Modifier.size(24.dp),
                    tint = searchBarContentColor,
                )
            }
            // Weight 1 gives the text all width left after the fixed-size icons, so long queries
            // stay between them.
            Box(
                modifier = Modifier.weight(1f),
            ) {
                // The field is controlled: it shows only searchQueryState, so typing has no
                // visible effect unless the caller writes the new value back into that state.
                BasicTextField(
                    value = value,
                    onValueChange = { newValue: String ->
                        onSearchInput(newValue)
                    },
                    modifier = Modifier.fillMaxWidth(),
                    textStyle =
                        TextStyle(
                            color = searchBarContentColor,
                            fontSize = 16.sp,
                        ),
                    keyboardOptions =
                        KeyboardOptions(
                            capitalization = KeyboardCapitalization.Sentences,
                        ),
                    cursorBrush = SolidColor(searchBarContentColor),
                )
                // Placeholder drawn over the empty text field
                if (value.isEmpty()) {
                    // The same string resource as the search icon's description; alpha 0.5 sets it
                    // apart from typed text, and its 16sp size matches the input so it lines up
                    // with the cursor.
                    Text(
                        text = stringResource(id = R.string.search_location_hint),
                        modifier = Modifier.alpha(0.5f),
                        color = searchBarContentColor,
                        fontSize = 16.sp,
                    )
                }
            }
            // The slot keeps a fixed 24dp size whether or not the indicator shows, so the text
            // field's width does not jump when loading starts or stops.
            Box(modifier = Modifier.padding(start = 8.dp).size(24.dp)) {
                if (enabled) {
                    CircularProgressIndicator(
                        color = Color.White,
                        strokeWidth = 3.dp,
                    )
                }
            }
            // The clear button exists only while there is text; it reports "" through the same
            // callback as typing, so the caller updates searchQueryState like any other edit.
            if (value.isNotEmpty()) {
                Box(
                    modifier =
                        Modifier
                            .padding(start = 16.dp)
                            .clickable(onClick = { onSearchInput("") }),
                ) {
                    Icon(
                        imageVector = ImageVector.vectorResource(id = R.drawable.ic_close),
                        contentDescription = stringResource(id = R.string.a11y_search_clear),
                        modifier = Modifier.size(24.dp),
                        tint = Color.White,
                    )
                }
            }
        }
    }
}
