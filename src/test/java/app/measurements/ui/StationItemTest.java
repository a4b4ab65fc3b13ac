/*
 * Checks the subtitle of StationItem. Altitude rounds to whole metres (2964.4 gives 2964, 2964.6
 * gives 2965) and distance rounds to km (9.6 gives 10). Place and district are joined by a comma,
 * and the parts by " · ". With no distance, place or district, only the altitude is left.
 */
package app.measurements.ui;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import androidx.test.core.app.ApplicationProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A station row of the search: altitude and distance rounded, the place with its district when known. */
@RunWith(RobolectricTestRunner.class)
public class StationItemTest {

    @Test
    public void theSubtitleRoundsAndJoinsWhatIsKnown() {
        Context context = ApplicationProvider.getApplicationContext();
        StationItem nearPlace = new StationItem("10961", "Zugspitze", 2964.4f, 9.6f, "Grainau", "Garmisch-Partenkirchen");
        assertEquals("2964 m ü. NN · 10 km · Grainau, Garmisch-Partenkirchen",
                nearPlace.getSubtitleProvider().invoke(context));
        StationItem byName = new StationItem("10961", "Zugspitze", 2964.6f, null, null, null);
        assertEquals("2965 m ü. NN", byName.getSubtitleProvider().invoke(context));
    }
}
