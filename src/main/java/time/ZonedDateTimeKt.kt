/*
 * Converts between ZonedDateTime and epoch milliseconds, reading milliseconds back in UTC, and
 * attaches a zone to an Instant.
 */
@file:JvmName("ZonedDateTimeKt")

package time

import java.time.Instant
import java.time.ZoneId
import java.time.ZoneOffset
import java.time.ZonedDateTime

fun ZonedDateTime.toEpochMillis(): Long = toInstant().toEpochMilli()

fun Long.fromEpochMillis(): ZonedDateTime = Instant.ofEpochMilli(this).toZonedDateTime(ZoneOffset.UTC)

fun Instant.toZonedDateTime(zoneId: ZoneId): ZonedDateTime = atZone(zoneId)
