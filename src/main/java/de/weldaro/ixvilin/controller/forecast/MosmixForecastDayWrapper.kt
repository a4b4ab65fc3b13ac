/*
 * Wraps one forecast day and computes its display values once, at construction: a highlight color
 * and formatted text for precipitation and sunshine, two localized date strings, and whether the
 * day is past, today or future. The property initializers run first, in textual order, and then
 * the init block reads the parsed date. The today check compares against the clock at construction
 * time, so a wrapper kept past midnight keeps its old classification. If dayDate does not parse,
 * both date strings keep the raw dayDate and dateEnum stays FUTURE_DAY.
 */
package de.weldaro.ixvilin.controller.forecast

import de.weldaro.ixvilin.shared.prognosegraph.MosmixForecastDay
import de.weldaro.ixvilin.util.DateTimeUtils
import de.weldaro.ixvilin.util.ValueFormatUtils
import theme.ThemeColors
import java.text.ParseException
import java.util.Calendar
import java.util.Locale

class MosmixForecastDayWrapper(locale: Locale, val dayForecast: MosmixForecastDay) {
    /**
     * Used only in the sunshine threshold: 0.5 × 600 gives 300 raw units, so a raw sunshine of 299
     * is not highlighted and 300 is.
     */
    private val scaleFactor: Float = 0.5f

    // precipitation display; 32767 marks a missing value
    private val hasPrecipitation =
        dayForecast.precipitation >= 5
                && dayForecast.precipitation != 32767
    /**
     * Highlighted only for raw values from 5 upward that are not 32767; the text below is
     * formatted unconditionally.
     */
    val precipitationColor =
        if (hasPrecipitation) ThemeColors.precipitationHighlight() else ThemeColors.neutral()
    val precipitationText =
        ValueFormatUtils.createValueDiv10(dayForecast.precipitation, 0, "")

    // sunshine display; 32767 marks a missing value
    private val hasSunshine =
        dayForecast.sunshine >= scaleFactor * 600
                && dayForecast.sunshine != 32767
    val sunshineColor =
        if (hasSunshine) ThemeColors.sunshineHighlight() else ThemeColors.neutral()
    val sunshineText =
        ValueFormatUtils.createValueDiv600(dayForecast.sunshine, 0, "")

    // time display
    var dateWithoutYear: String
        private set
    var dateWithWeekday: String
        private set
    /**
     * A parse failure becomes null here instead of throwing, which makes init skip all date
     * formatting and classification.
     */
    private val date = try {
        DateTimeUtils.DATE_FORMAT.parse(dayForecast.dayDate)
    } catch (e: ParseException) {
        null
    }

    /**
     * Stays at this default both for days after today and for unparseable dates.
     */
    var dateEnum: DateEnum = DateEnum.FUTURE_DAY
        private set

    enum class DateEnum {
        PAST_DAY, TODAY, FUTURE_DAY
    }

    init {
        dateWithoutYear = dayForecast.dayDate
        dateWithWeekday = dayForecast.dayDate

        if (date != null) {
            // Date
            dateWithoutYear = DateTimeUtils.getInstance().getLongDateWithoutYear(
                date.time, locale
            )
            dateWithWeekday = DateTimeUtils.getInstance().getLongDateWithWeekday(
                date.time, locale
            )

            // Both calendars use the same time zone, so the day-of-year and year fields are
            // compared in one zone.
            val calCurrent = Calendar.getInstance(DateTimeUtils.TIME_ZONE)
            val calDataset = Calendar.getInstance(DateTimeUtils.TIME_ZONE)
            calDataset.time = date

            val datesHaveSameDayOfYear =
                calCurrent[Calendar.DAY_OF_YEAR] == calDataset[Calendar.DAY_OF_YEAR]
            val datesHaveSameYear =
                calCurrent[Calendar.YEAR] == calDataset[Calendar.YEAR]
            var isPast = false
            if (calDataset.timeInMillis < calCurrent.timeInMillis) {
                isPast = true
            }

            // The today check runs before isPast, so a timestamp earlier today is TODAY, not
            // PAST_DAY. Both fields must match: a dataset from the same day of year one year
            // earlier differs in YEAR and becomes PAST_DAY.
            if (datesHaveSameDayOfYear && datesHaveSameYear) {
                // that's today
                dateEnum = DateEnum.TODAY
            } else {
                // check, whether it's older than today
                if (isPast) {
                    // it's past
                    dateEnum = DateEnum.PAST_DAY
                }
            }
        }
    }

}
