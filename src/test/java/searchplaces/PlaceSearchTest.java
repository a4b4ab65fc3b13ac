package searchplaces;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.content.Context;

import androidx.test.core.app.ApplicationProvider;

import de.weldaro.ixvilin.db.MetadataManager;
import de.weldaro.ixvilin.searchplaces.SearchItemClickResult;
import de.weldaro.ixvilin.shared.map.MetadataDatabase;
import de.weldaro.ixvilin.shared.map.Ort;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import searchplaces.item.PlaceItem;
import searchplaces.item.WeatherOnSiteItem;

/** J07: the local place search (commune autocompletion turned into result rows, as SearchPlacesViewModel does). */
@RunWith(RobolectricTestRunner.class)
public class PlaceSearchTest {

    @Test
    public void typedPlaceNameIsFoundAndItsRowOpensThatPlace() throws Exception {
        Context context = ApplicationProvider.getApplicationContext();
        MetadataDatabase db = MetadataManager.getInstance(context).getDB();

        List<PlaceItem> rows = new ArrayList<>();
        for (Ort ort : db.getCommuneAutocompletion("Hambu", 3).getOrte()) {
            rows.add(new PlaceItem(ort, null, null));
        }
        PlaceItem hamburg = rows.get(0);
        assertEquals("Hamburg", hamburg.getTitleProvider().invoke(context).getText());
        SearchItemClickResult.OrtWithNameResult click = (SearchItemClickResult.OrtWithNameResult) hamburg.getClickResult();
        assertSame(hamburg.getOrt(), click.getOrt());
        assertEquals(hamburg.getOrt().getOrtId(), hamburg.getItemId());

        // a display name replaces the place name in the title
        assertEquals("Hamburg-Mitte", new PlaceItem(hamburg.getOrt(), null, "Hamburg-Mitte").getTitleProvider().invoke(context).getText());

        // weather on site names the place only inside Germany
        assertEquals("Hamburg", new WeatherOnSiteItem(hamburg.getOrt(), null).getSubtitleProvider().invoke(context));
        Ort abroad = new Ort("x", "Basel", "", 47.56f, 7.59f, 0f, 0f, "", false);
        assertFalse(abroad.isInGermany());
        assertNull(new WeatherOnSiteItem(abroad, null).getSubtitleProvider().invoke(context));
    }
}
