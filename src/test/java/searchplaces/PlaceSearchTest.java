/*
 * Checks the local place search, where autocompletion results from the metadata database are
 * wrapped as PlaceItem rows. A row's title, click result and item id come from its Ort, and a
 * display name replaces the title. WeatherOnSiteItem gives a subtitle for a German place and null
 * for one abroad. The abroad place comes from a StubServer geo search answer, parsed with the
 * app's Moshi and turned into a row by toPlaceItem.
 */
package searchplaces;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.content.Context;

import androidx.test.core.app.ApplicationProvider;

import de.weldaro.ixvilin.db.MetadataManager;
import de.weldaro.ixvilin.model.GeoSearchResults;
import de.weldaro.ixvilin.searchplaces.SearchItemClickResult;
import de.weldaro.ixvilin.shared.map.MetadataDatabase;
import de.weldaro.ixvilin.shared.map.Ort;
import de.weldaro.ixvilin.stubserver.StubServer;
import de.weldaro.ixvilin.util.MoshiProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import searchplaces.item.PlaceItem;
import searchplaces.item.WeatherOnSiteItem;

/** The local place search (commune autocompletion turned into result rows, as SearchPlacesViewModel does). */
@RunWith(RobolectricTestRunner.class)
public class PlaceSearchTest {

    @Test
    public void typedPlaceNameIsFoundAndItsRowOpensThatPlace() throws Exception {
        Context context = ApplicationProvider.getApplicationContext();
        MetadataDatabase db = MetadataManager.getInstance(context).getDB();

        List<PlaceItem> rows = new ArrayList<>();
        // Each Ort found for the prefix "Hambu" becomes a row with both other constructor
        // arguments null, as a plain search result.
        for (Ort ort : db.getCommuneAutocompletion("Hambu", 3).getOrte()) {
            rows.add(new PlaceItem(ort, null, null));
        }
        // The test expects Hamburg to be the first match; get(0) throws if the autocompletion
        // found nothing.
        PlaceItem hamburg = rows.get(0);
        assertEquals("Hamburg", hamburg.getTitleProvider().invoke(context).getText());
        // The cast throws ClassCastException, failing the test, if a place row gives any other
        // kind of SearchItemClickResult.
        SearchItemClickResult.OrtWithNameResult click = (SearchItemClickResult.OrtWithNameResult) hamburg.getClickResult();
        assertSame(hamburg.getOrt(), click.getOrt());
        // The row's item id is the place id, so rows for the same Ort share one id.
        assertEquals(hamburg.getOrt().getOrtId(), hamburg.getItemId());

        // a display name replaces the place name in the title
        assertEquals("Hamburg-Mitte", new PlaceItem(hamburg.getOrt(), null, "Hamburg-Mitte").getTitleProvider().invoke(context).getText());

        // weather on site names the place only inside Germany
        assertEquals("Hamburg", new WeatherOnSiteItem(hamburg.getOrt(), null).getSubtitleProvider().invoke(context));
        // a place abroad comes from the geo search (the stand-in server's Zürich), as its row makes it
        Ort abroad;
        // Try-with-resources closes the answer stream first and then stops the server, so the
        // parsed Ort outlives both.
        try (StubServer server = StubServer.start(); InputStream answer = new URL(server.baseUrl() + "/v1/search?query=Z%C3%BCrich").openStream()) {
            abroad = MoshiProvider.INSTANCE.buildMoshi().adapter(GeoSearchResults.class)
                    .fromJson(new String(answer.readAllBytes(), StandardCharsets.UTF_8)).getResults().get(0).toPlaceItem().getOrt();
        }
        // This precondition makes sure the next assertion tests the branch for places outside
        // Germany.
        assertFalse(abroad.isInGermany());
        assertNull(new WeatherOnSiteItem(abroad, null).getSubtitleProvider().invoke(context));
    }
}
