/*
 * Declares, without implementation, conversions from Long timestamps to hour, weekday, date and
 * time strings, plus day rounding and day increment.
 */
package de.weldaro.ixvilin.shared.graphs

abstract class DateUtils {
	abstract fun getHourOfDay(time: Long): Int

	abstract fun getShortWeekday(time: Long): String

	abstract fun getShortDate(time: Long): String

	abstract fun getDateWithWeekday(time: Long): String

	abstract fun getTimeString(time: Long): String

	abstract fun roundToDayUtc(time: Long): Long

	abstract fun addOneDayToTimestamp(time: Long): Long
}
