package app.measurements.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import app.composables.AddMeasurementStationButton

/**
 * Shows an illustration with an add button overlapping its lower edge; onClick defaults to a no-op
 * so the card can render without a handler.
 */
@Composable
fun AddMeasurementStationDefaultCard(onClick: () -> Unit = {}) {
    ConstraintLayout(Modifier.padding(top = 48.dp)) {
        val (image, button) = createRefs()

        Image(
            painter = painterResource(2131231358),
            contentDescription = stringResource(2131888476),
            modifier = Modifier.fillMaxWidth().constrainAs(image) {},
            contentScale = ContentScale.FillWidth,
        )

        AddMeasurementStationButton(
            onClick = onClick,
            // The button sits centered on the image's bottom edge
            modifier = Modifier.constrainAs(button) {
                // Linking both top and bottom to the same edge centers the button vertically on
                // it, so half overlaps the image.
                top.linkTo(image.bottom)
                bottom.linkTo(image.bottom)
                start.linkTo(image.start)
                end.linkTo(image.end)
            },
        )
    }
}
