package de.weldaro.ixvilin.shared.map;

import static org.junit.Assert.assertEquals;

import androidx.test.core.app.ApplicationProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import de.weldaro.ixvilin.db.MetadataManager;

/** The metadata queries over the bundled metadata.sqlite asset (copied into place by MetadataManager). */
@RunWith(RobolectricTestRunner.class)
public class MetadataDatabaseTest {
    private final MetadataDatabase db = MetadataManager.getInstance(ApplicationProvider.getApplicationContext()).getDB();

    @Test
    public void searchByNameFindsPrefixMatchesFirstThenCloseSpellings() {
        OrteSearchResult result = db.getCommuneAutocompletion("offenb", 10);
        assertEquals(2, result.getShowAlwaysCount());
        // shorter names first
        assertEquals("Offenburg", result.getOrte().get(0).getName());
        assertEquals("Offenbach am Main", result.getOrte().get(1).getName());
        assertEquals("105", result.getOrte().get(1).getPushId());

        // umlaut spelled out and one letter wrong
        assertEquals("München", db.getCommuneAutocompletion("Muenchem", 10).getOrte().get(0).getName());
    }

    @Test
    public void recommendedStationWeighsHeightDifference() {
        // Garmisch-Partenkirchen (700 m): Zugspitze is nearer than Hohenpeissenberg but 2200 m higher
        assertEquals("10961", db.getRecommendedWeatherStationForLocation(47.4917f, 11.0955f, true).getStationId());
        assertEquals("10962", db.getRecommendedWeatherStationForLocationWithAlt(700f, 47.4917f, 11.0955f, true).getStationId());
        assertEquals("dwog", db.getBundesland(50.1, 8.77));
    }
}
