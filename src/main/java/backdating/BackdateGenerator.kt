package backdating

import ch.ubique.android.telmeto.models.EventSampleRate
import java.time.Instant
import java.time.ZonedDateTime

/**
 * Spreads a sampled event over the intervals that passed since it was last recorded.
 */
object BackdateGenerator {

    /**
     * Returns the timestamps (epoch millis, oldest first) one sample interval apart, counted from
     * [backdateFrom], up to and including [referenceDate]. [backdateFrom] itself is only part of the
     * result when [includeInitial] is set (a key seen for the first time); otherwise it was the
     * last recorded time and the first record falls one interval after it. An empty list means the
     * interval since [backdateFrom] has not passed yet. INSTANT has no interval and gives only
     * [referenceDate].
     */
    fun generateBackdates(
        referenceDate: Instant,
        sampleRate: EventSampleRate,
        backdateFrom: ZonedDateTime,
        includeInitial: Boolean = false,
    ): List<Long> {
        val intervalDays = sampleRate.minActiveUserTimePeriod.toLong()
        if (intervalDays <= 0) {
            return listOf(referenceDate.toEpochMilli())
        }
        val backdates = mutableListOf<Long>()
        var date = if (includeInitial) backdateFrom else backdateFrom.plusDays(intervalDays)
        while (!date.toInstant().isAfter(referenceDate)) {
            backdates.add(date.toInstant().toEpochMilli())
            date = date.plusDays(intervalDays)
        }
        return backdates
    }
}
