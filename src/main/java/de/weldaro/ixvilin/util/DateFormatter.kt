package de.weldaro.ixvilin.util

import android.content.Context
import android.text.format.DateUtils
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.TimeZone

/**
 * Date and time texts of the app. Times are always shown in Berlin time, whatever the device's
 * zone; the locale comes from the caller (LocaleProvider). Day starts are Berlin midnights unless
 * the name says UTC.
 */
class DateFormatter private constructor() {

    companion object {
        @JvmField
        val berlinTimeZone: TimeZone = TimeZone.getTimeZone("Europe/Berlin")

        @JvmField
        val BERLIN_TIME_ZONE: TimeZone = berlinTimeZone

        @JvmField
        val UTC_TIME_ZONE: TimeZone = TimeZone.getTimeZone("UTC")

        /** Zone of the forecast day dates, the same Berlin zone. */
        @JvmField
        val TIME_ZONE: TimeZone = berlinTimeZone

        /** Day dates of the forecast data, "2024-03-14", read in Berlin time. */
        @JvmField
        val DATE_FORMAT: SimpleDateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.GERMAN).apply { timeZone = berlinTimeZone }

        private val INSTANCE = DateFormatter()

        @JvmStatic
        fun getInstance(): DateFormatter = INSTANCE

        /** Kotlin callers read the shared instance as a property. */
        val instance: DateFormatter
            @JvmName("instance") get() = INSTANCE
    }

    // SimpleDateFormat is not thread safe, so each call builds its own.
    private fun format(pattern: String, time: Long, locale: Locale = Locale.GERMANY): String {
        val format = SimpleDateFormat(pattern, locale)
        format.timeZone = berlinTimeZone
        return format.format(time)
    }

    private fun berlinCalendar(time: Long): Calendar {
        val calendar = Calendar.getInstance(berlinTimeZone, Locale.GERMANY)
        calendar.timeInMillis = time
        return calendar
    }

    private fun startOfDay(time: Long, timeZone: TimeZone): Long {
        val calendar = Calendar.getInstance(timeZone, Locale.GERMANY)
        calendar.timeInMillis = time
        calendar.set(Calendar.HOUR_OF_DAY, 0)
        calendar.set(Calendar.MINUTE, 0)
        calendar.set(Calendar.SECOND, 0)
        calendar.set(Calendar.MILLISECOND, 0)
        return calendar.timeInMillis
    }

    /** "14:05" */
    fun formatTime(time: Long): String = format("HH:mm", time)

    /** Hour axis label, "14:00". */
    fun formatHour(time: Long): String = format("HH:mm", time)

    /** "14.03.2024" */
    fun formatDate(time: Long, locale: Locale): String = format("dd.MM.yyyy", time, locale)

    /** "14.03.2024 14:05" */
    fun formatDateTime(time: Long, locale: Locale): String = format("dd.MM.yyyy HH:mm", time, locale)

    /** "14.03." */
    fun formatDay(time: Long, locale: Locale): String = format("dd.MM.", time, locale)

    /** "14.3." */
    fun formatDayMonth(time: Long, locale: Locale): String = format("d.M.", time, locale)

    /** "14. März" */
    fun formatDayMonthName(time: Long, locale: Locale): String = format("d. MMMM", time, locale)

    /** "Do, 14.3."; the dot of an abbreviated weekday ("Do.,") is dropped. */
    fun formatWeekdayDayMonth(time: Long, locale: Locale): String =
        format("EE, d.M.", time, locale).replace(".,", ",")

    /** "Do, 14. März 14:05" */
    fun formatWeekdayDayMonthTime(time: Long, locale: Locale): String =
        format("EE, d. MMM HH:mm", time, locale).replace(".,", ",")

    /** "Do, 14.03.24" */
    fun formatWeekdayShortYear(time: Long, locale: Locale): String =
        format("EE, dd.MM.yy", time, locale).replace(".,", ",")

    /** "Donnerstag" */
    fun formatLongWeekday(time: Long, locale: Locale): String = format("EEEE", time, locale)

    /** "14. März" */
    fun getLongDateWithoutYear(time: Long, locale: Locale): String = format("d. MMMM", time, locale)

    /** "Donnerstag, 14. März" */
    fun getLongDateWithWeekday(time: Long, locale: Locale): String = format("EEEE, d. MMMM", time, locale)

    /** "Donnerstag, 14. März" */
    fun formatLongWeekdayDayMonth(time: Long, locale: Locale): String =
        format("EEEE, d. MMMM", time, locale)

    /** Calendar week of the day, "KW 11". */
    fun formatWeekLabel(time: Long, context: Context, locale: Locale): String {
        val calendar = Calendar.getInstance(berlinTimeZone, locale)
        // ISO weeks as used in Germany: they start on Monday and week 1 holds the first Thursday.
        calendar.firstDayOfWeek = Calendar.MONDAY
        calendar.minimalDaysInFirstWeek = 4
        calendar.timeInMillis = time
        return "KW " + calendar.get(Calendar.WEEK_OF_YEAR)
    }

    /** Dates of a range: one date when both ends are on the same day, else "14. März 2024 – 15. März 2024". */
    fun formatRange(start: Long, end: Long, locale: Locale): String =
        if (isSameDay(start, end)) {
            format("d. MMM yyyy", start, locale)
        } else {
            format("d. MMM yyyy", start, locale) + " – " + format("d. MMM yyyy", end, locale)
        }

    /** A time range; on the same day the end shows only its time, "Do, 14. März 14:00 – 18:00". */
    fun formatTimeRange(start: Long, end: Long, locale: Locale): String =
        if (isSameDay(start, end)) {
            formatWeekdayDayMonthTime(start, locale) + " – " + formatTime(end)
        } else {
            formatWeekdayDayMonthTime(start, locale) + " – " + formatWeekdayDayMonthTime(end, locale)
        }

    /** Toolbar subtitle for a frame time, "Do, 14. März 14:05". */
    fun getToolbarTimeExact(time: Long, locale: Locale): String = formatWeekdayDayMonthTime(time, locale)

    /** Toolbar subtitle for a whole-day frame, "Donnerstag, 14. März". */
    fun getToolbarTimeDay(time: Long, locale: Locale): String = formatLongWeekdayDayMonth(time, locale)

    /** Abbreviated weekday in the app locale, "Do". */
    fun getWeekdayName(time: Long, context: Context): String =
        format("EE", time, LocaleProvider.getLocale(context)).removeSuffix(".")

    /** "vor 5 Minuten", "gestern" … relative to now, by the platform's rules. */
    fun formatRelativeDate(time: Long, context: Context): String =
        DateUtils.getRelativeTimeSpanString(time, System.currentTimeMillis(), DateUtils.MINUTE_IN_MILLIS).toString()

    /** True when both times fall on the same Berlin calendar day. */
    fun isSameDay(first: Long, second: Long): Boolean {
        val a = berlinCalendar(first)
        val b = berlinCalendar(second)
        return a.get(Calendar.YEAR) == b.get(Calendar.YEAR) && a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR)
    }

    /** Berlin midnight of the day that holds the time. */
    fun getBerlinDayStart(time: Long): Long = startOfDay(time, berlinTimeZone)

    fun getStartOfDay(time: Long): Long = getBerlinDayStart(time)

    /** UTC midnight of the day that holds the time. */
    fun getUtcDayStart(time: Long): Long = startOfDay(time, UTC_TIME_ZONE)

    /** Berlin midnight of the Monday that starts the week holding the time. */
    fun getWeekStart(time: Long): Long {
        val calendar = berlinCalendar(getBerlinDayStart(time))
        val daysSinceMonday = (calendar.get(Calendar.DAY_OF_WEEK) - Calendar.MONDAY + 7) % 7
        calendar.add(Calendar.DAY_OF_MONTH, -daysSinceMonday)
        return calendar.timeInMillis
    }

    /** Every Berlin midnight from the day start of start up to end (inclusive). */
    fun getDayStarts(start: Long, end: Long): ArrayList<Long> {
        val result = ArrayList<Long>()
        // Days are stepped on the calendar, so the 23 and 25 hour days of the clock change count once.
        val calendar = berlinCalendar(getBerlinDayStart(start))
        while (calendar.timeInMillis <= end) {
            result.add(calendar.timeInMillis)
            calendar.add(Calendar.DAY_OF_MONTH, 1)
        }
        return result
    }
}
