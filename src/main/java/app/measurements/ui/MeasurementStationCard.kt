/*
 * Renders one measurement station as a tappable card: a header with the station's name, altitude
 * and measurement time, followed by a three-by-three grid of the latest readings.
 * MeasurementStationCard prepares the wind values once, using the wind unit stored in
 * StorageManager, and hands them to MeasurementLayout with the raw model. MeasurementLayout builds
 * the grid from MeasurementTypeIcon cells and can lay a centered progress indicator over it. Each
 * cell builds its own display text and its own screen-reader description from a nullable value
 * string, so a missing reading shows as a dash rather than failing.
 */
package app.measurements.ui

import android.content.Context
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Card
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.hideFromAccessibility
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstraintLayout
import de.weldaro.ixvilin.R
import de.weldaro.ixvilin.db.StorageManager
import de.weldaro.ixvilin.measurements.model.MeasurementStationOverviewModel
import de.weldaro.ixvilin.shared.map.WeatherStation
import de.weldaro.ixvilin.util.ValueFormatter
import de.weldaro.ixvilin.util.WindFormatter
import theme.ThemeColors
import java.text.SimpleDateFormat
import java.util.Date

/**
 * Card for a single measurement station showing its name, altitude and measurement time
 * above a grid of the latest values. While [isLoading], a progress indicator is shown over the grid.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun MeasurementStationCard(
    stationMeasurements: MeasurementStationOverviewModel,
    stationMetadata: WeatherStation,
    isLoading: Boolean,
    onClick: () -> Unit,
    onLongPress: () -> Unit,
    isClickable: Boolean,
) {
    val context = LocalContext.current
    // The pattern is 24-hour hours and minutes, and SimpleDateFormat applies the device's default
    // locale and time zone; a new formatter is built on every recomposition.
    val timeFormat = SimpleDateFormat("HH:mm")

    // 32767 marks a missing wind direction
    val windDirection = stationMeasurements.winddirectionmean?.let { dir ->
        if (dir.toInt() != 32767) dir.toInt().toFloat() / 10 - 180 else null
    }
    // The unit is read once here and shared by the speed, the gust and the label, so all three
    // always use the same unit.
    val windUnit = StorageManager.getInstance(context).usedWindUnit
    // The mean speed is converted with toInt() before formatting; a null mean leaves windSpeed
    // null, and that cell then shows a dash.
    val windSpeed = stationMeasurements.windspeedmean?.let {
        WindFormatter.formatWindSpeed(it.toInt(), windUnit)
    }
    // The label is not null even when both speeds are, because a cell still shows its unit after
    // the dash.
    val windSpeedLabel = WindFormatter.getWindUnitName(windUnit, context)
    val windGust = stationMeasurements.windspeedmax?.let {
        WindFormatter.formatWindSpeed(it.toInt(), windUnit)
    }

    // The header and the grid are stacked as siblings, so only the grid sits inside the elevated
    // Card.
    Column {
        // Station name and info row
        Column(
            modifier = Modifier
                .padding(start = 10.dp, top = 20.dp, end = 10.dp, bottom = 5.dp)
                .combinedClickable(
                    onLongClick = onLongPress,
                    onClick = {},
                )
                .semantics(mergeDescendants = true) {},
        ) {
            // The merged semantics on the header column let a screen reader announce name,
            // altitude and time as one node. A long press on the header calls onLongPress, while a
            // tap there does nothing.
            Text(
                text = stationMetadata.name,
                color = ThemeColors.primaryTextColor(),
                fontSize = 16.sp,
                fontWeight = FontWeight.Bold,
            )
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
            ) {
                // The altitude is cut to a whole number by toInt() before %d formatting, so 1234.7
                // shows as "1234" followed by the resource text.
                Text(
                    text = "%d ${stringResource(R.string.meter_above_sea_level)}".format(stationMetadata.altitude.toInt()),
                    color = ThemeColors.captionTextColor(),
                    fontSize = 11.sp,
                )
                Text(
                    text = timeFormat.format(Date(stationMeasurements.time)),
                    modifier = Modifier.semantics {
                        // The spoken description is the resource text with the same HH:mm string
                        // appended directly after it, so it matches the visible time.
                        contentDescription = context.getString(R.string.station_measurement_time_description) +
                            timeFormat.format(Date(stationMeasurements.time))
                    },
                    color = ThemeColors.captionTextColor(),
                    fontSize = 11.sp,
                )
            }
        }

        // Measurement grid
        Card(
            modifier = if (isClickable) {
                // When clickable, a tap calls onClick and the card is drawn with 4dp elevation.
                Modifier.combinedClickable(
                    onLongClick = onLongPress,
                    onClick = onClick,
                )
            } else {
                // When not clickable, a tap is swallowed but a long press still reaches
                // onLongPress, and the card is drawn flat.
                Modifier.combinedClickable(
                    onLongClick = onLongPress,
                    onClick = {},
                )
            },
            elevation = if (isClickable) 4.dp else 0.dp,
        ) {
            // The wind values arrive already formatted, so the grid never reads StorageManager
            // itself.
            MeasurementLayout(
                isLoading = isLoading,
                model = stationMeasurements,
                windSpeed = windSpeed,
                windSpeedLabel = windSpeedLabel,
                windDirection = windDirection,
                windGust = windGust,
            )
        }
    }
}

/**
 * The main measurement grid layout within a station card.
 */
@Composable
private fun MeasurementLayout(
    isLoading: Boolean,
    model: MeasurementStationOverviewModel,
    windSpeed: String?,
    windSpeedLabel: String,
    windDirection: Float?,
    windGust: String?,
) {
    // ConstraintLayout is used so the progress indicator can be placed over the grid. The
    // unconstrained Column sets the layout's size, and the indicator is centered inside it.
    ConstraintLayout {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .background(ThemeColors.surfaceColor())
                .padding(20.dp),
            verticalArrangement = Arrangement.spacedBy(15.dp),
        ) {
            // First row
            Row {
                // Each cell has weight 1f, so the three cells of a row share its width equally.
                MeasurementTypeIcon(
                    modifier = Modifier.weight(1f),
                    iconRes = R.drawable.weather_temperature,
                    value = model.temperature?.let {
                        // Temperature passes 1 as the second argument; the cells with 0 (humidity,
                        // sunshine, snow, pressure) use a different argument only in that
                        // position.
                        ValueFormatter.formatTenths(it.toInt(), 1, "")
                    },
                    unit = " °C",
                    titleRes = R.string.station_measurement_temperature,
                )
                MeasurementTypeIcon(
                    modifier = Modifier.weight(1f),
                    iconRes = R.drawable.weather_rain_drop,
                    value = model.precipitation?.let {
                        ValueFormatter.formatTenths(it.toInt(), 1, "")
                    },
                    unit = " mm/h",
                    titleRes = R.string.station_measurement_precipitation,
                )
                // The wind cell and the gust cell both receive windDirection as rotation, so both
                // arrows point the same way. If the direction is missing, both fall back to the
                // default tilt and the muted tint.
                MeasurementTypeIcon(
                    modifier = Modifier.weight(1f),
                    iconRes = R.drawable.weather_wind,
                    value = windSpeed,
                    unit = " $windSpeedLabel",
                    titleRes = R.string.station_measurement_wind,
                    rotation = windDirection,
                )
            }

            // Second row
            Row {
                MeasurementTypeIcon(
                    modifier = Modifier.weight(1f),
                    iconRes = R.drawable.weather_dew_point,
                    value = model.dewPoint?.let {
                        ValueFormatter.formatTenths(it.toInt(), 1, "")
                    },
                    unit = " °C",
                    titleRes = R.string.station_measurement_dew_point,
                )
                MeasurementTypeIcon(
                    modifier = Modifier.weight(1f),
                    iconRes = R.drawable.weather_humidity,
                    value = model.humidity?.let {
                        // Humidity, like the later cells, passes 0 instead of 1 as the second
                        // formatter argument.
                        ValueFormatter.formatTenths(it.toInt(), 0, "")
                    },
                    unit = " %",
                    titleRes = R.string.station_measurement_humidity,
                )
                MeasurementTypeIcon(
                    modifier = Modifier.weight(1f),
                    iconRes = R.drawable.weather_wind_gust,
                    value = windGust,
                    unit = " $windSpeedLabel",
                    titleRes = R.string.station_measurement_wind_gust,
                    rotation = windDirection,
                )
            }

            // Third row
            Row {
                MeasurementTypeIcon(
                    modifier = Modifier.weight(1f),
                    iconRes = R.drawable.weather_sun,
                    value = model.sunshine?.let {
                        ValueFormatter.formatTenths(it.toInt(), 0, "")
                    },
                    unit = " min/h",
                    titleRes = R.string.station_measurement_sunshine,
                )
                MeasurementTypeIcon(
                    modifier = Modifier.weight(1f),
                    iconRes = R.drawable.weather_snow,
                    value = model.totalSnow?.let {
                        ValueFormatter.formatTenths(it.toInt(), 0, "")
                    },
                    unit = " cm",
                    titleRes = R.string.station_measurement_total_snow,
                )
                MeasurementTypeIcon(
                    modifier = Modifier.weight(1f),
                    iconRes = R.drawable.weather_pressure,
                    value = model.pressure?.let {
                        ValueFormatter.formatTenths(it.toInt(), 0, "")
                    },
                    unit = " hPa",
                    titleRes = R.string.station_measurement_pressure,
                )
            }
        }

        // Loading indicator centered over the grid
        if (isLoading) {
            // The reference is created only while loading. On the other recompositions, no
            // constrained child exists.
            val progressRef = createRef()
            CircularProgressIndicator(
                modifier = Modifier
                    .constrainAs(progressRef) {
                        // Linking all four edges to the parent centers the 50dp indicator both
                        // ways over the grid.
                        top.linkTo(parent.top)
                        bottom.linkTo(parent.bottom)
                        start.linkTo(parent.start)
                        end.linkTo(parent.end)
                    }
                    .size(50.dp),
                color = ThemeColors.accentColor(),
            )
        }
    }
}

/**
 * A single measurement type icon with value, unit, and label.
 */
@Composable
private fun MeasurementTypeIcon(
    modifier: Modifier = Modifier,
    iconRes: Int,
    value: String?,
    unit: String,
    titleRes: Int,
    rotation: Float? = 0f,
) {
    // The context is needed because the description strings are built in plain code, outside a
    // composable call.
    val context = LocalContext.current

    // The icon, then the value and label column, sit in one row and are centered vertically.
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.spacedBy(3.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Icon
        Icon(
            imageVector = ImageVector.vectorResource(iconRes),
            contentDescription = "",
            modifier = Modifier
                .size(24.dp)
                .rotate(rotation ?: 45f),
            tint = if (value != null && rotation != null) {
                // The icon turns primary only when both value and rotation are non-null. Most
                // cells keep the default rotation of 0f, so they turn primary whenever they have a
                // value. A null rotation, which the wind cells get when the direction is missing,
                // draws the icon tilted 45 degrees in the secondary color.
                ThemeColors.primaryTextColor()
            } else {
                ThemeColors.secondaryTextColor()
            },
        )

        Column {
            // Value + unit
            val valueText = buildAnnotatedString {
                // A null value is shown as "-", so the cell keeps its shape.
                if (value == null) {
                    append("-")
                } else {
                    append(value)
                }
                // The unit is appended in a smaller 9sp span even after a dash, so a missing
                // temperature reads "- °C".
                withStyle(
                    SpanStyle(
                        fontSize = 9.sp,
                    )
                ) {
                    append(unit)
                }
            }

            // Content description for accessibility
            val numberString = if (value != null) {
                // A value containing at least one digit is spoken as the full visible text with
                // its unit, for example "12.3 °C". A non-null value with no digits is announced
                // with the invalid-value string instead.
                if (value.any { it.isDigit() }) {
                    valueText.text
                } else {
                    context.getString(R.string.station_measurement_invalid_value)
                }
            } else {
                // A null value is announced with the no-value string rather than as a dash.
                context.getString(R.string.station_measurement_no_value)
            }
            // The cell's title is put before the value, so the value text alone carries the full
            // spoken meaning of the cell.
            val contentDesc = "${context.getString(titleRes)} $numberString"

            Text(
                text = valueText,
                modifier = Modifier.semantics {
                    contentDescription = contentDesc
                },
                color = if (value != null) {
                    // The value and the label both dim to the secondary color when the reading is
                    // missing. This follows value only, unlike the icon tint.
                    ThemeColors.primaryTextColor()
                } else {
                    ThemeColors.secondaryTextColor()
                },
                fontSize = 15.sp,
                fontWeight = FontWeight.Bold,
            )

            // Label
            Text(
                text = stringResource(titleRes),
                modifier = Modifier.semantics {
                    // The label is hidden from screen readers because its title is already part of
                    // the value text's description, so it would otherwise be read twice.
                    hideFromAccessibility()
                },
                color = if (value != null) {
                    ThemeColors.primaryTextColor()
                } else {
                    ThemeColors.secondaryTextColor()
                },
                fontSize = 11.sp,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
            )
        }
    }
}
