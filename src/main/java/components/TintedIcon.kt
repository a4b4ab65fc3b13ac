package components

import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource

/** A drawable resource drawn as an icon in one colour. */
@Composable
fun TintedIcon(iconRes: Int, tint: Color, contentDescription: String?, modifier: Modifier = Modifier) {
    Icon(painter = painterResource(iconRes), contentDescription = contentDescription, modifier = modifier, tint = tint)
}
