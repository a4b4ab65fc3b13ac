/*
 * Pins the formatter to Berlin wall-clock time by comparing its output with fixed epoch
 * milliseconds. The late-evening instant lies one hour before Berlin midnight, so shifting it by
 * one hour crosses into the next day. The clock-change instant falls on the spring night whose day
 * has only 23 hours.
 */
package de.weldaro.ixvilin.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Locale;
import java.util.TimeZone;

import org.junit.Test;

public class DateFormatterTest {

    // 2024-03-31 00:30 UTC = 02:30 Berlin summer time, the night of the clock change
    private static final long CLOCK_CHANGE_NIGHT = 1711845000000L;
    // 2024-03-14 22:30 UTC = 2024-03-14 23:30 Berlin
    private static final long LATE_EVENING = 1710455400000L;

    private final DateFormatter formatter = DateFormatter.getInstance();

    @Test
    public void timesAreShownInBerlinTimeWhateverTheDeviceZone() {
        // The default zone is global JVM state, so it is restored in finally and other tests keep
        // their zone even when an assertion fails.
        TimeZone before = TimeZone.getDefault();
        try {
            TimeZone.setDefault(TimeZone.getTimeZone("America/New_York"));
            assertEquals("23:30", formatter.formatTime(LATE_EVENING));
            assertEquals("Do, 14. März 23:30", formatter.formatWeekdayDayMonthTime(LATE_EVENING, Locale.GERMAN));
        } finally {
            TimeZone.setDefault(before);
        }
    }

    @Test
    public void sameDayAndDayStartsFollowBerlinMidnight() {
        // 23:30 and 00:30 Berlin lie on different days although they are one hour apart
        assertFalse(formatter.isSameDay(LATE_EVENING, LATE_EVENING + 3600_000L));
        // Twenty hours earlier is 03:30 Berlin on the same 14 March, so both instants count as one
        // day.
        assertTrue(formatter.isSameDay(LATE_EVENING - 3600_000L * 20, LATE_EVENING));
        // 2024-03-14 00:00 Berlin = 2024-03-13 23:00 UTC
        assertEquals(1710370800000L, formatter.getBerlinDayStart(LATE_EVENING));
        // The UTC day start, 2024-03-14 00:00 UTC, lies exactly one hour (3,600,000 ms) after the
        // Berlin start asserted above.
        assertEquals(1710374400000L, formatter.getUtcDayStart(LATE_EVENING));
    }

    @Test
    public void dayStartsCountTheShortDayOfTheClockChangeOnce() {
        // The range runs from 30 March 01:30 to 1 April 02:30 Berlin. The three starts are 30
        // March, 31 March and 1 April, so the first start lies before the range begins.
        ArrayList<Long> starts = formatter.getDayStarts(CLOCK_CHANGE_NIGHT - 86400_000L, CLOCK_CHANGE_NIGHT + 86400_000L);
        assertEquals(3, starts.size());
        // 31 March is 23 hours long
        assertEquals(23 * 3600_000L, starts.get(2) - starts.get(1));
    }

    @Test
    public void weekStartsOnMonday() {
        // Monday 2024-03-11 00:00 Berlin
        assertEquals(1710111600000L, formatter.getWeekStart(LATE_EVENING));
    }
}
