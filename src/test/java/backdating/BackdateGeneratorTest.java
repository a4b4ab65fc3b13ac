/*
 * Checks BackdateGenerator's weekly sampling against a fixed NOW. The tests cover which past
 * instants it returns, as epoch milliseconds, for a start time on a first sighting and on a later
 * one.
 */
package backdating;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import ch.ubique.android.telmeto.models.EventSampleRate;

import java.time.Instant;
import java.time.ZonedDateTime;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class BackdateGeneratorTest {

    private static final Instant NOW = Instant.parse("2026-12-13T12:00:00Z");

    @Test
    public void firstSightingRecordsEveryWeekSinceTheStartOfThePeriod() {
        // A first sighting (true) steps weekly from the start, giving five instants; the sixth
        // would fall after NOW.
        List<Long> backdates = BackdateGenerator.INSTANCE.generateBackdates(NOW, EventSampleRate.WEEKLY,
                ZonedDateTime.parse("2026-11-13T00:00:00Z"), true);
        assertEquals(Arrays.asList(millis("2026-11-13T00:00:00Z"), millis("2026-11-20T00:00:00Z"),
                millis("2026-11-27T00:00:00Z"), millis("2026-12-04T00:00:00Z"), millis("2026-12-11T00:00:00Z")),
                backdates);
    }

    @Test
    public void nothingIsRecordedAgainBeforeTheIntervalHasPassed() {
        // The last record lies two and a half days before NOW, under a week, so nothing is
        // returned.
        assertTrue(BackdateGenerator.INSTANCE.generateBackdates(NOW, EventSampleRate.WEEKLY,
                ZonedDateTime.parse("2026-12-11T00:00:00Z"), false).isEmpty());
        // This start lies exactly seven days before NOW, so the one instant returned is NOW
        // itself.
        assertEquals(Arrays.asList(millis("2026-12-13T12:00:00Z")),
                BackdateGenerator.INSTANCE.generateBackdates(NOW, EventSampleRate.WEEKLY,
                        ZonedDateTime.parse("2026-12-06T12:00:00Z"), false));
    }

    /**
     * Returns a boxed Long so the expected lists compare equal to the generator's List<Long>.
     */
    private static Long millis(String instant) {
        return Instant.parse(instant).toEpochMilli();
    }
}
