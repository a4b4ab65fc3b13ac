/*
 * Renders a horizontal strip of forecast day cards that snaps so that one day sits centred, and
 * keeps its scroll position in step with outside state. HorizontalWeatherPager shows a spinner
 * while loading; otherwise it builds the list through DayPager. While the user scrolls, it reports
 * the first visible index and a fractional progress through onScrollPositionChanged. While idle,
 * it moves the list to whatever ScrollPosition holds. calculateScrollInfo turns the list state
 * into a pixel offset, from which DayPager gives each Day a selection ratio between 0 and 1. Day
 * uses that ratio to blend its background, border and text colours, and lays out its title, icon,
 * warnings, temperatures and rain and sunshine row with ConstraintLayout.
 */
@file:JvmName("HorizontalWeatherPagerKt")

package de.weldaro.ixvilin.controller.forecast

import android.content.Context
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.FlingBehavior
import androidx.compose.foundation.interaction.collectIsDraggedAsState
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.calculateStartPadding
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.LinearProgressIndicator
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.graphics.lerp
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.PlatformTextStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.em
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Visibility
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.toBitmap
import components.TintedIcon
import de.weldaro.ixvilin.R
import de.weldaro.ixvilin.model.ScrollPosition
import de.weldaro.ixvilin.model.WarningInfo
import de.weldaro.ixvilin.shared.prognosegraph.MosmixForecastDay
import de.weldaro.ixvilin.util.ValueFormatter
import de.weldaro.ixvilin.util.WarningIconResolver
import de.weldaro.ixvilin.util.WarningWidgetHelper as WarningTypeIcons
import dev.chrisbanes.snapper.ExperimentalSnapperApi
import dev.chrisbanes.snapper.SnapperLayoutInfo
import dev.chrisbanes.snapper.rememberSnapperFlingBehavior
import app.forecast.lambdas.StationWeatherState as ForecastViewState
import kotlin.math.abs
import kotlin.math.pow
import kotlin.math.roundToInt
import theme.bodyTextStyle
import theme.bold
import theme.dayBackgroundColor
import theme.defaultTextColor
import theme.dividerColor
import theme.loadingIndicatorColor
import theme.pastDayBackgroundColor
import theme.progressBarColor
import theme.selectedDayBackgroundColor
import theme.selectedTextColor
import theme.smallTextStyle
import theme.titleTextStyle
import app.milezo.color.PhaenologyColors.getCategoryColor as getWarningLevelColor

@OptIn(ExperimentalSnapperApi::class)
@Composable
fun HorizontalWeatherPager(
    isCompact: Boolean,
    viewState: State<ForecastViewState>,
    scrollPosition: State<ScrollPosition>,
    onScrollPositionChanged: (Int, Float) -> Unit,
    onDayClicked: (Int) -> Unit,
    enabled: Boolean
) {
    // The spinner replaces the pager only while loading and when either no days exist or no error
    // was flagged. Loading with an error and existing days falls through, so those days stay
    // visible with the thin progress bar under them.
    if (viewState.value.isLoading && (viewState.value.mosmixForecastDays.isEmpty() || !viewState.value.hasLoadingError)) {
        Box(modifier = Modifier.fillMaxWidth().height(128.dp), contentAlignment = Alignment.Center) {
            CircularProgressIndicator(modifier = Modifier.size(48.dp), color = loadingIndicatorColor)
        }
        // Returning here means the list state below is first created after loading ends, so the
        // initial index is read at that moment.
        return
    }

    // Remembered without keys, so it only seeds the list state; later changes to scrollPosition
    // reach the list through the LaunchedEffect. A negative currentItem is clamped to 0.
    val initialIndex = remember { scrollPosition.value.currentItem.coerceAtLeast(0) }
    val itemWidth = dimensionResource(R.dimen.forecast_day_item_width)
    // Whole pixels of one card width; every pixel-to-progress conversion in this code divides or
    // multiplies by this value.
    val itemWidthPx = with(LocalDensity.current) { itemWidth.roundToPx() }
    var screenWidth = LocalConfiguration.current.screenWidthDp.dp
    // In compact mode the width used for centring is 30dp smaller than the screen width.
    if (isCompact) {
        screenWidth -= 30.dp
    }
    // Centers the selected day within the visible width
    val horizontalPadding = remember { (screenWidth / 2 - itemWidth / 2) + 1.dp }
    // The padding is remembered without keys, so it keeps the screen width and compact flag of the
    // first composition. Example: a 360dp screen and a 72dp card give 180 - 36 + 1 = 145dp on each
    // side.
    val contentPadding = PaddingValues(horizontal = horizontalPadding)
    val listState = rememberLazyListState(initialIndex)
    // This is -1 when no day is marked TODAY; then every non-negative start index counts as after
    // today, and the target is only clamped to the range -1 to lastIndex.
    val todayIndex = viewState.value.mosmixForecastDays.indexOfFirst {
        it.dateEnum == MosmixForecastDayWrapper.DateEnum.TODAY
    }
    // The end padding equals the start padding, so snapping places the target card at the same
    // centred spot at both ends of the list.
    val flingBehavior = rememberSnapperFlingBehavior(
        lazyListState = listState,
        endContentPadding = contentPadding.calculateStartPadding(LayoutDirection.Ltr),
        springAnimationSpec = tween(),
        snapIndex = { _: SnapperLayoutInfo, startIndex: Int, targetIndex: Int ->
            // A fling never crosses today in one go
            if (startIndex > todayIndex) {
                // Example: with today at index 3, a fling that starts at 5 and aims at 1 stops at
                // 3.
                targetIndex.coerceIn(todayIndex, viewState.value.mosmixForecastDays.lastIndex)
            } else if (startIndex < todayIndex) {
                // Example: with today at index 3, a fling that starts at 1 and aims at 6 stops at
                // 3.
                targetIndex.coerceIn(0, todayIndex)
            } else {
                targetIndex
            }
        }
    )

    // Reading these values during composition makes this function recompose on every scroll frame,
    // which drives the reporting branch below.
    val isScrolling = listState.isScrollInProgress
    val isDragged = listState.interactionSource.collectIsDraggedAsState()
    // The effect only exists in composition while the list is idle, so it launches again each time
    // scrolling stops and moves the list to whatever scrollPosition holds at that moment. Example:
    // progress 0.5 with a 200px card gives a 100px offset.
    if (!isScrolling && !isDragged.value) {
        LaunchedEffect(scrollPosition.value) {
            listState.scrollToItem(
                scrollPosition.value.currentItem.coerceAtLeast(0),
                (scrollPosition.value.progress * itemWidthPx).toInt()
            )
        }
    } else {
        // Example: a 150px offset with a 200px card reports 0.75. The clamp keeps the progress
        // between 0 and 1. This callback runs during composition on each recomposition while
        // scrolling or dragging.
        val progress = (listState.firstVisibleItemScrollOffset.toFloat() / itemWidthPx).coerceIn(0f, 1f)
        onScrollPositionChanged(listState.firstVisibleItemIndex, progress)
    }

    // The value is computed from the list's first visible index and offset when it is read, and is
    // handed down as State so that DayPager reads it inside the list content.
    val scrollInfo = derivedStateOf { calculateScrollInfo(listState, itemWidthPx) }
    Column {
        DayPager(
            listState = listState,
            flingBehavior = flingBehavior,
            contentPadding = contentPadding,
            viewState = viewState,
            scrollInfo = scrollInfo,
            enabled = enabled,
            onDayClicked = onDayClicked
        )

        // The 1dp progress bar takes the divider's place, so the height does not change between
        // the two states.
        if (viewState.value.isLoading) {
            LinearProgressIndicator(
                modifier = Modifier.height(1.dp).fillMaxWidth(),
                backgroundColor = dividerColor,
                color = progressBarColor
            )
        } else {
            Divider(color = dividerColor, thickness = 1.dp)
        }
    }
}

/**
 * Hosts the snapping LazyRow and gives each card a selection ratio based on how far its start lies
 * from the current scroll offset, measured in whole card widths.
 */
@Composable
private fun DayPager(
    listState: LazyListState,
    flingBehavior: FlingBehavior,
    contentPadding: PaddingValues,
    viewState: State<ForecastViewState>,
    scrollInfo: State<PagerScrollInfo>,
    enabled: Boolean,
    onDayClicked: (Int) -> Unit
) {
    // Same pixel width as in HorizontalWeatherPager, so index * itemWidthPx matches the offset
    // that calculateScrollInfo produces.
    val itemWidthPx = with(LocalDensity.current) { dimensionResource(R.dimen.forecast_day_item_width).roundToPx() }
    LazyRow(
        modifier = Modifier.fillMaxWidth().padding(vertical = 12.dp),
        state = listState,
        contentPadding = contentPadding,
        verticalAlignment = Alignment.CenterVertically,
        flingBehavior = flingBehavior
    ) {
        val info = scrollInfo.value
        val days = viewState.value.mosmixForecastDays
        // dayDate serves as the item key; keys must be unique, so two days with the same dayDate
        // make LazyRow throw.
        itemsIndexed(days, key = { _, item -> item.dayForecast.dayDate }) { index, item ->
            val distance = abs(index * itemWidthPx - info.scrollOffset)
            // The ratio falls linearly from 1 at exact alignment to 0 one card width away.
            // Example: with a 200px card, index 2 starts at 400, and an offset of 350 gives a
            // distance of 50 and a ratio of 0.75.
            val selectionRatio = rememberUpdatedState((1f - distance / itemWidthPx).coerceIn(0f, 1f))
            Day(
                forecastDayWrapper = item,
                warnings = null,
                startTempRatio = selectionRatio,
                compact = enabled,
                onClick = { onDayClicked(index) }
            )
        }
    }
}

/**
 * Assumes every item is exactly itemWidthPx wide. Example: index 2, a 120px offset and a 200px
 * width give 520px, which is 2.6 and rounds to 3, so the result is (3, 520f, 600). The last value
 * is the start offset of that rounded index.
 */
private fun calculateScrollInfo(listState: LazyListState, itemWidthPx: Int): PagerScrollInfo {
    val offset = (listState.firstVisibleItemIndex * itemWidthPx).toFloat() + listState.firstVisibleItemScrollOffset
    val index = (offset / itemWidthPx).roundToInt().coerceAtLeast(0)
    return PagerScrollInfo(index, offset, itemWidthPx * index)
}

/**
 * One card. Its colours follow the selection ratio: the background blends by the ratio squared,
 * while the border and text blend by the ratio to the fifth power, so they change only near full
 * selection. Example: a ratio of 0.5 blends the background by 0.25 but the text by about 0.03.
 */
@Composable
private fun Day(
    forecastDayWrapper: MosmixForecastDayWrapper,
    warnings: List<WarningInfo>?,
    startTempRatio: State<Float>,
    compact: Boolean,
    onClick: () -> Unit
) {
    val context = LocalContext.current
    val baseBackgroundColor = if (forecastDayWrapper.dateEnum == MosmixForecastDayWrapper.DateEnum.PAST_DAY) {
        pastDayBackgroundColor
    } else {
        dayBackgroundColor
    }
    val backgroundColor = lerp(baseBackgroundColor, selectedDayBackgroundColor, startTempRatio.value.pow(2))
    val highlight = startTempRatio.value.pow(5)
    // The border blends toward the card's own background, so on a fully selected card it merges
    // into the fill.
    val borderColor = lerp(dividerColor, backgroundColor, highlight)
    val shape = RoundedCornerShape(5.dp)
    // Today's card gets a 2dp border; all other cards get 1dp.
    val borderWidth = if (forecastDayWrapper.dateEnum == MosmixForecastDayWrapper.DateEnum.TODAY) 2.dp else 1.dp
    val itemWidth = dimensionResource(R.dimen.forecast_day_item_width)

    // The 2dp horizontal padding sits inside the fixed size, so the visible card is 4dp narrower
    // than a slot and neighbouring cards keep a gap. Clipping comes before the background and the
    // click handler, so both follow the rounded shape.
    Box(
        modifier = Modifier
            .size(itemWidth, 104.dp)
            .padding(horizontal = 2.dp)
            .clip(shape)
            .background(backgroundColor)
            .clickable(onClick = onClick)
            .border(borderWidth, borderColor, shape),
        contentAlignment = Alignment.Center
    ) {
        ConstraintLayout(modifier = Modifier.fillMaxSize().padding(4.dp)) {
            val (title, warningStack, icon, temperature, rainAndSunshine) = createRefs()
            val textColor = lerp(defaultTextColor, selectedTextColor, highlight)
            // The visible title is either the bold today string or the date with the part before
            // its first dot in bold.
            val dayTitle = if (forecastDayWrapper.dateEnum == MosmixForecastDayWrapper.DateEnum.TODAY) {
                getFormattedTodayText(textColor, context)
            } else {
                getFormattedDayText(forecastDayWrapper.dateWithoutYear, textColor)
            }
            // Screen readers get plain text instead: the today string without styling, or the date
            // with its weekday.
            val dayDescription = if (forecastDayWrapper.dateEnum == MosmixForecastDayWrapper.DateEnum.TODAY) {
                getFormattedTodayText(defaultTextColor, context).toString()
            } else {
                forecastDayWrapper.dateWithWeekday
            }

            Text(
                text = dayTitle,
                modifier = Modifier
                    .constrainAs(title) {
                        top.linkTo(parent.top)
                        start.linkTo(parent.start)
                        end.linkTo(parent.end)
                    }
                    .semantics { contentDescription = dayDescription },
                color = textColor,
                fontSize = 14.sp,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = bodyTextStyle
            )

            // Without the compact flag, the card shows the icon and the warning stack side by side
            // between the title and the one-line temperature. With the flag, only the two-row
            // min/max block is shown.
            if (!compact) {
                WeatherIconComposable(
                    resId = forecastDayWrapper.dayForecast.icon,
                    modifier = Modifier.width(30.dp).constrainAs(icon) {
                        top.linkTo(title.bottom)
                        bottom.linkTo(temperature.top)
                        start.linkTo(parent.start)
                        end.linkTo(warningStack.start)
                    }
                )
                WarningStackView(
                    warnings = warnings ?: emptyList(),
                    startTempRatio = startTempRatio,
                    modifier = Modifier.constrainAs(warningStack) {
                        top.linkTo(title.bottom)
                        bottom.linkTo(temperature.top)
                        start.linkTo(icon.end)
                        end.linkTo(parent.end)
                        // With no warnings the stack is Gone, so the chain is left with only the
                        // icon.
                        visibility = if (warnings.isNullOrEmpty()) Visibility.Gone else Visibility.Visible
                    }
                )
                // The chain spreads the icon and the warning stack across the card's width.
                createHorizontalChain(icon, warningStack)
                TemperatureComposable(
                    day = forecastDayWrapper.dayForecast,
                    textColor = textColor,
                    modifier = Modifier.constrainAs(temperature) {
                        bottom.linkTo(rainAndSunshine.top)
                        start.linkTo(parent.start)
                        end.linkTo(parent.end)
                    }
                )
            } else {
                MeasurementStationTemperatureComposable(
                    day = forecastDayWrapper.dayForecast,
                    textColor = textColor,
                    modifier = Modifier.constrainAs(temperature) {
                        top.linkTo(title.bottom)
                        bottom.linkTo(rainAndSunshine.top)
                        start.linkTo(parent.start)
                        end.linkTo(parent.end)
                    }
                )
            }

            // The row is pinned to the bottom, and both temperature layouts attach their bottoms
            // to its top.
            RainAndSunshineRow(
                forecastDayWrapper = forecastDayWrapper,
                textColor = textColor,
                modifier = Modifier.constrainAs(rainAndSunshine) {
                    bottom.linkTo(parent.bottom)
                    start.linkTo(parent.start)
                    end.linkTo(parent.end)
                }
            )
        }
    }
}

/**
 * Draws up to three layered warning shapes in one Box, each tinted by its level colour. Level 1
 * uses separate drawables. The first warning also gets a type badge, and a fourth or later warning
 * only adds the total count as text.
 */
@Composable
private fun WarningStackView(warnings: List<WarningInfo>, startTempRatio: State<Float>, modifier: Modifier = Modifier) {
    val count = warnings.size

    Box(modifier = modifier.height(24.dp)) {
        val context = LocalContext.current
        if (count > 0) {
            val warning = warnings[0]
            // The colour is cached per level and computed again only when the level changes.
            val levelColor = remember(warning.level) { getWarningLevelColor(warning.level, context) }
            TintedIcon(if (warning.level == 1) R.drawable.ic_warning_layer_1_level1 else R.drawable.ic_warning_layer_1, Color(levelColor), null)
            // Unlike the card text, the badge tint follows the selection ratio linearly.
            val iconTint = lerp(defaultTextColor, selectedTextColor, startTempRatio.value)
            // The badge drawable is cached per warning type.
            val typeIcon = remember(warning.type) { WarningTypeIcons.getBadgeIconRes(warning.type, context.resources) }
            TintedIcon(
                typeIcon,
                iconTint,
                "",
                Modifier.padding(horizontal = 1.dp).padding(top = 1.dp)
            )
        }
        if (count > 1) {
            val warning = warnings[1]
            val levelColor = remember(warning.level) { getWarningLevelColor(warning.level, context) }
            TintedIcon(if (warning.level == 1) R.drawable.ic_warning_layer_2_level1 else R.drawable.ic_warning_layer_2, Color(levelColor), null)
        }
        if (count > 2) {
            val warning = warnings[2]
            val levelColor = remember(warning.level) { getWarningLevelColor(warning.level, context) }
            TintedIcon(if (warning.level == 1) R.drawable.ic_warning_layer_3_level1 else R.drawable.ic_warning_layer_3, Color(levelColor), null)
        }
        // Only the first three warnings are drawn; from four on, the total count appears in the
        // top-end corner.
        if (count > 3) {
            Text(
                text = count.toString(),
                modifier = Modifier.align(Alignment.TopEnd).padding(horizontal = 2.dp),
                color = selectedTextColor,
                style = smallTextStyle
            )
        }
    }
}

/**
 * Draws nothing when resId is 0. Otherwise it looks up a label and a bitmap through
 * WarningIconResolver, with both cached per resId.
 */
@Composable
private fun WeatherIconComposable(resId: Int, modifier: Modifier = Modifier) {
    val resources = LocalContext.current.resources
    if (resId != 0) {
        val iconName = remember(resId) { WarningIconResolver.getTypeLabels(resId, 0, resources) }
        // In preview and inspection mode a fixed preview drawable is drawn; the !! throws if that
        // drawable cannot be loaded.
        val image = if (LocalInspectionMode.current) {
            val drawable = ContextCompat.getDrawable(LocalContext.current, R.drawable.weathericon_preview)!!
            drawable.toBitmap().asImageBitmap()
        } else {
            remember(resId) {
                val drawable = WarningIconResolver.getIconDrawableByIndex(resId, resources)
                drawable.toBitmap().asImageBitmap()
            }
        }
        Image(bitmap = image, contentDescription = iconName, modifier = modifier)
    }
}

/**
 * One line in the form "min | max" with degree signs, and a fuller screen reader description with
 * labels and °C. Both strings are cached and rebuilt only when day is no longer equal to the
 * previous value.
 */
@Composable
private fun TemperatureComposable(day: MosmixForecastDay, textColor: Color, modifier: Modifier = Modifier) {
    val context = LocalContext.current
    val contentDesc = remember(day) { temperatureRangeDescription(day, context) }
    val shortText = remember(day) { temperatureRangeShort(day) }

    Text(
        text = shortText,
        modifier = modifier.semantics { contentDescription = contentDesc },
        color = textColor,
        fontSize = 14.sp,
        overflow = TextOverflow.Ellipsis,
        maxLines = 1,
        style = bodyTextStyle.merge(TextStyle(platformStyle = PlatformTextStyle(includeFontPadding = false)))
    )
}

/**
 * Two rows with the labels on the left and the values starting at the end of the max label. The
 * max value is larger, and the whole block carries one combined description for screen readers.
 */
@Composable
private fun MeasurementStationTemperatureComposable(day: MosmixForecastDay, textColor: Color, modifier: Modifier) {
    val context = LocalContext.current
    // Unlike in TemperatureComposable, these strings are not cached and are formatted again on
    // each composition.
    val minText = ValueFormatter.formatValue(day.temperatureMin, 0, "°")
    val maxText = ValueFormatter.formatValue(day.temperatureMax, 0, "°")
    val contentDesc = remember(day) { temperatureRangeDescription(day, context) }

    Column(
        modifier = modifier
            .semantics { contentDescription = contentDesc }
            .fillMaxWidth()
            .padding(horizontal = 10.dp)
    ) {
        ConstraintLayout(modifier = Modifier.align(Alignment.CenterHorizontally)) {
            val (maxLabel, minLabel, maxValue, minValue) = createRefs()
            Text(
                text = "max. ",
                modifier = Modifier.padding(end = 1.dp).constrainAs(maxLabel) {
                    top.linkTo(parent.top)
                    start.linkTo(parent.start)
                },
                color = textColor,
                fontSize = 14.sp,
                style = bodyTextStyle.merge(TextStyle(platformStyle = PlatformTextStyle(includeFontPadding = false)))
            )
            Text(
                text = "min. ",
                modifier = Modifier.padding(end = 1.dp).constrainAs(minLabel) {
                    top.linkTo(maxLabel.bottom)
                    start.linkTo(maxLabel.start)
                },
                color = textColor,
                fontSize = 14.sp,
                style = bodyTextStyle.merge(TextStyle(platformStyle = PlatformTextStyle(includeFontPadding = false)))
            )
            Text(
                text = maxText,
                modifier = Modifier.padding(end = 1.dp).constrainAs(maxValue) {
                    // The baseline link lines up the 16sp max value with its 14sp label despite
                    // their different sizes.
                    baseline.linkTo(maxLabel.baseline)
                    start.linkTo(maxLabel.end)
                },
                color = textColor,
                fontSize = 16.sp,
                style = bodyTextStyle.merge(TextStyle(platformStyle = PlatformTextStyle(includeFontPadding = false)))
            )
            Text(
                text = minText,
                modifier = Modifier.padding(end = 1.dp).constrainAs(minValue) {
                    // Both values start at the same x position, the end of the max label, so they
                    // line up as a column.
                    top.linkTo(maxValue.bottom)
                    start.linkTo(maxLabel.end)
                },
                color = textColor,
                fontSize = 14.sp,
                style = bodyTextStyle.merge(TextStyle(platformStyle = PlatformTextStyle(includeFontPadding = false)))
            )
        }
    }
}

/**
 * Precipitation and sunshine, each with a tinted icon, a value and a unit. The last argument is
 * the end padding after the unit: 4 separates "mm" from the sun icon, and 0 is used after "h".
 */
@Composable
private fun RainAndSunshineRow(
    forecastDayWrapper: MosmixForecastDayWrapper,
    textColor: Color,
    modifier: Modifier = Modifier
) {
    val context = LocalContext.current
    Row(modifier = modifier, verticalAlignment = Alignment.CenterVertically) {
        // Remembered without keys, so each string is read once per position in composition.
        val rainDescription = remember { context.getString(R.string.weather_precipitation) }
        val sunshineDescription = remember { context.getString(R.string.weather_sunshine) }
        IconWithText(
            R.drawable.ic_rain_drop,
            forecastDayWrapper.precipitationColor,
            forecastDayWrapper.precipitationText,
            "mm",
            rainDescription,
            textColor,
            4
        )
        IconWithText(
            R.drawable.ic_sun,
            forecastDayWrapper.sunshineColor,
            forecastDayWrapper.sunshineText,
            "h",
            sunshineDescription,
            textColor,
            0
        )
    }
}

/**
 * Aligns the value and the unit by baseline in the row, so the 10sp unit sits on the same line as
 * the 16sp value. The icon is not baseline-aligned and is centred by the row.
 */
@Composable
private fun RowScope.IconWithText(
    iconRes: Int,
    iconTint: Color,
    value: String,
    unit: String,
    description: String,
    textColor: Color,
    unitEndPadding: Int
) {
    Icon(
        imageVector = ImageVector.vectorResource(iconRes),
        contentDescription = description,
        modifier = Modifier.padding(end = 2.dp),
        tint = iconTint
    )
    Text(
        text = value,
        modifier = Modifier.alignByBaseline().padding(end = 1.dp),
        color = textColor,
        fontSize = 16.sp,
        style = bodyTextStyle.merge(TextStyle(platformStyle = PlatformTextStyle(includeFontPadding = false)))
    )
    Text(
        text = unit,
        modifier = Modifier.padding(end = unitEndPadding.dp).alignByBaseline(),
        color = textColor,
        fontSize = 10.sp,
        style = smallTextStyle.merge(
            TextStyle(lineHeight = 0.em, platformStyle = PlatformTextStyle(includeFontPadding = false))
        )
    )
}

@Composable
private fun getFormattedDayText(label: String, textColor: Color): AnnotatedString {
    // The part before the first dot is highlighted, the dot itself is dropped
    val dot = label.indexOf(".")
    // The label must contain a dot: indexOf returns -1 otherwise, and substring(0, -1) throws.
    // Example: "ab.cd" shows a bold "ab" followed by "cd".
    val style = bold(titleTextStyle).copy(color = textColor)
    return buildAnnotatedString {
        withStyle(style.toSpanStyle()) {
            append(label.substring(0, dot))
        }
        append(label.substring(dot + 1))
    }
}

@Composable
private fun getFormattedTodayText(textColor: Color, context: Context): AnnotatedString {
    // The whole today string gets the bold title style, coloured with the given text colour.
    val style = bold(titleTextStyle).copy(color = textColor)
    return buildAnnotatedString {
        withStyle(style.toSpanStyle()) {
            append(context.getString(de.weldaro.ixvilin.R.string.forecast_compact_today))
        }
    }
}

/**
 * Builds "min label: value | max label: value". It uses the same ValueFormatter arguments as the
 * visible text, except that the unit suffix is °C instead of °.
 */
private fun temperatureRangeDescription(day: MosmixForecastDay, context: Context): String {
    val minVal = ValueFormatter.formatValue(day.temperatureMin, 0, "°C")
    val maxVal = ValueFormatter.formatValue(day.temperatureMax, 0, "°C")
    return "${context.getString(de.weldaro.ixvilin.R.string.forecast_min_temp)}: $minVal | ${context.getString(de.weldaro.ixvilin.R.string.forecast_max_temp)}: $maxVal"
}

/**
 * This is the visible form, in the order min then max, separated by a bar.
 */
private fun temperatureRangeShort(day: MosmixForecastDay): String {
    return "${ValueFormatter.formatValue(day.temperatureMin, 0, "°")} | ${ValueFormatter.formatValue(day.temperatureMax, 0, "°")}"
}
