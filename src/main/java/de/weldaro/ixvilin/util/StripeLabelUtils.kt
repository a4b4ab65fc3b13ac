/*
 * Builds label rows for a stripe view in which each slot stands for one hour, counted in Berlin
 * time from the warning's start. The weekday row labels each noon, and the hour row labels every
 * sixth hour. Each row is an array of drawables, with null for unlabeled slots, wrapped in
 * DrawableListDrawable and set as the row view's background.
 */
package de.weldaro.ixvilin.util

import android.content.Context
import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.view.View
import de.weldaro.ixvilin.R
import de.weldaro.ixvilin.shared.graphs.StationWarning
import app.drawables.DrawableListDrawable
import app.drawables.TextDrawable
import java.text.SimpleDateFormat
import java.util.Calendar

internal class StripeLabelUtils {
    companion object {
        /**
         * Draws weekday labels for a stripe view on top of a station warning
         *
         * @param warningss the StationWarning which to show the labels for
         * @param stripeLength how many hours to show
         * @param context to access resources
         */
        @JvmStatic
        fun drawWeekdayLabels(view: View, warningss: StationWarning, stripeLength: Int, context: Context) {
            val timeZone = DateFormatter.berlinTimeZone
            val calendar = Calendar.getInstance(timeZone, LocaleProvider.getLocale(context))
            val locale = LocaleProvider.getLocale(context)
            val weekDayFormatter = SimpleDateFormat("EE", locale)
            weekDayFormatter.timeZone = timeZone
            val weekDayRow = view.findViewById<View>(R.id.stripe_weekdayrow)

            // Setting HOUR_OF_DAY to 0 keeps the minutes and seconds, so the calendar moves back
            // to the start's minute past midnight, and the difference below is a whole number of
            // hours.
            calendar.timeInMillis = warningss.tbi.start
            calendar.set(Calendar.HOUR_OF_DAY, 0)

            // For example, a start at 14:30 gives 00:30 here and a difference of 14. With
            // stripeLength 24, the loop then walks 38 slots from midnight, and the noon label
            // lands at index 12.
            val timeDifferenceHours = ((warningss.tbi.start - calendar.timeInMillis) / 3600000L).toInt()

            val length = stripeLength + timeDifferenceHours
            // Null entries are slots without a label.
            val drawables = arrayOfNulls<Drawable>(length)

            for (i in 0 until length) {
                // A day gets a label only if its 12:00 slot falls inside the walked range.
                if (calendar.get(Calendar.HOUR_OF_DAY) == 12) {
                    val resource = context.resources
                    var weekday = weekDayFormatter.format(calendar.time)
                    // Removes the trailing dot that some locales use for short weekday names.
                    weekday = weekday.replace(".", "")
                    val drawable = TextDrawable(resource, weekday)
                    drawable.setTextAlign(Paint.Align.CENTER)
                    drawable.setTextColor(ThemeUtil.resolveColorAttr(context, R.attr.colorOnSurface))
                    drawable.setTextSize(12f)
                    drawable.setBold(true)
                    drawable.setVerticalOffset(-2.5f)
                    drawables[i] = drawable
                }
                calendar.add(Calendar.HOUR_OF_DAY, 1)
            }

            val weekdayRowDrawable = DrawableListDrawable(drawables)
            // The offset passed on is the number of leading slots that lie before the warning
            // start.
            weekdayRowDrawable.setOffset(timeDifferenceHours)
            weekDayRow.applyBackground(weekdayRowDrawable)
        }

        /**
         * Creates a drawable row with hour labels and makes the row visible
         *
         * @param warningss StationWarning whose startTime is used.
         * @param stripeLength how many hours to draw.
         * @param context to access resources.
         */
        @JvmStatic
        fun drawHourLabels(view: View, warningss: StationWarning, stripeLength: Int, context: Context) {
            val calendar = Calendar.getInstance(DateFormatter.berlinTimeZone, LocaleProvider.getLocale(context))
            val hourRow = view.findViewById<View>(R.id.stripe_hourrow)

            // This row has no leading slots, so slot 0 is the start hour itself.
            val drawables = arrayOfNulls<Drawable>(stripeLength)
            calendar.timeInMillis = warningss.tbi.start
            for (i in 0 until stripeLength) {
                val hour = calendar.get(Calendar.HOUR_OF_DAY)
                // For example, with a start at 14:00 and 24 slots, labels 18, 00, 06 and 12 fall
                // at indexes 4, 10, 16 and 22, zero-padded to two digits.
                if (hour % 6 == 0) {
                    val resources = context.resources
                    val drawable = TextDrawable(resources, "%02d".format(hour))
                    drawable.setTextAlign(Paint.Align.CENTER)
                    drawable.setTextColor(ThemeUtil.resolveColorAttr(context, R.attr.colorOnSurface))
                    drawable.setTextSize(12f)
                    drawable.setVerticalOffset(-2.5f)
                    drawables[i] = drawable
                }
                calendar.add(Calendar.HOUR_OF_DAY, 1)
            }

            val drawable = DrawableListDrawable(drawables)
            hourRow.applyBackground(drawable)
            // Only the hour row is made visible here, and the weekday row's visibility is left
            // unchanged.
            hourRow.visibility = View.VISIBLE
        }
    }
}
