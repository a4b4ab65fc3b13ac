package app.search.composables

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * A label row of the search list (header, "searching…", "no results"), with an optional second
 * line below it.
 */
@Composable
fun SearchStatusText(text: String, secondary: String? = null, modifier: Modifier = Modifier) {
    Column(modifier = modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 8.dp)) {
        Text(text = text, fontSize = 14.sp, fontWeight = FontWeight.Medium)
        secondary?.let {
            Text(text = it, fontSize = 14.sp)
        }
    }
}
