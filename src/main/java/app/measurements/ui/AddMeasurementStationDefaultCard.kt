/*
 * Shows a full-width illustration with the add-measurement-station button overlapping its lower
 * edge, and passes the caller's onClick to that button. The default onClick does nothing.
 */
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
import de.weldaro.ixvilin.R

@Composable
fun AddMeasurementStationDefaultCard(onClick: () -> Unit = {}) {
    ConstraintLayout(Modifier.padding(top = 48.dp)) {
        val (image, button) = createRefs()

        Image(
            painter = painterResource(R.drawable.img_add_measurement_station),
            contentDescription = stringResource(R.string.add_measurement_station),
            modifier = Modifier.fillMaxWidth().constrainAs(image) {},
            contentScale = ContentScale.FillWidth,
        )

        AddMeasurementStationButton(
            onClick = onClick,
            // The button sits centered on the image's bottom edge
            modifier = Modifier.constrainAs(button) {
                // Linking both top and bottom to the same line centres the button vertically on
                // that line, so half of the button hangs below the image.
                top.linkTo(image.bottom)
                bottom.linkTo(image.bottom)
                start.linkTo(image.start)
                end.linkTo(image.end)
            },
        )
    }
}
