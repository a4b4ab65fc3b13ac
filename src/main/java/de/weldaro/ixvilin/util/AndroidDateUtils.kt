package de.weldaro.ixvilin.util

import android.content.Context
import de.weldaro.ixvilin.shared.graphs.DateUtils
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/**
 * The date texts the shared graph renderers ask the platform for: Berlin time, written in the
 * app's language (LocaleProvider).
 */
class AndroidDateUtils(context: Context) : DateUtils() {

    private val locale: Locale = LocaleProvider.getLocale(context)

    private fun format(pattern: String, time: Long): String {
        val format = SimpleDateFormat(pattern, locale)
        format.timeZone = DateFormatter.berlinTimeZone
        return format.format(time)
    }

    override fun getHourOfDay(time: Long): Int {
        val calendar = Calendar.getInstance(DateFormatter.berlinTimeZone, locale)
        calendar.timeInMillis = time
        return calendar.get(Calendar.HOUR_OF_DAY)
    }

    /** "Do" (the abbreviation's dot is dropped). */
    override fun getShortWeekday(time: Long): String = format("EE", time).removeSuffix(".")

    /** "14.03." */
    override fun getShortDate(time: Long): String = format("dd.MM.", time)

    /** "Do, 14.03." */
    override fun getDateWithWeekday(time: Long): String = format("EE, dd.MM.", time).replace(".,", ",")

    /** "14:05" */
    override fun getTimeString(time: Long): String = format("HH:mm", time)

    override fun roundToDayUtc(time: Long): Long = DateFormatter.getInstance().getUtcDayStart(time)

    /** UTC days have no clock change, so a day is always 24 hours here. */
    override fun addOneDayToTimestamp(time: Long): Long = time + android.text.format.DateUtils.DAY_IN_MILLIS
}
