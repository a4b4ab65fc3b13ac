package de.weldaro.ixvilin.searchplaces;

import static app.measurements.ui.StationSearchJourneyTest.await;
import static app.measurements.ui.StationSearchJourneyTest.click;
import static app.measurements.ui.StationSearchJourneyTest.clickable;
import static app.measurements.ui.StationSearchJourneyTest.withAction;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.compose.ui.semantics.SemanticsActions;
import androidx.compose.ui.semantics.SemanticsNode;
import androidx.compose.ui.semantics.SemanticsProperties;
import androidx.compose.ui.text.AnnotatedString;
import androidx.fragment.app.FragmentManager;

import java.time.Duration;
import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import app.measurements.ui.MeasurementsFragment;
import app.measurements.ui.StationSearchJourneyTest;
import de.weldaro.ixvilin.HomescreenFragment;
import de.weldaro.ixvilin.HomescreenSearchFragment;
import de.weldaro.ixvilin.R;
import de.weldaro.ixvilin.db.StorageManager;
import de.weldaro.ixvilin.favorite.StationHostFragment;
import de.weldaro.ixvilin.util.Product;
import de.weldaro.ixvilin.warnings.WarnScreens;

/**
 * The homescreen's search button opens the search (Compose, driven through its semantics); a
 * typed name finds a place of the place database or the geo-search server, or a product, whose
 * row opens its screen.
 */
@RunWith(RobolectricTestRunner.class)
public class HomescreenSearchJourneyTest {

    @Before
    public void freshCompose() {
        StationSearchJourneyTest.wakeCompose();
    }

    /** A place abroad (the search asks the server only for places outside Germany) opens its page; after the pollen map, it hides the map. */
    @Test
    public void aPlaceFoundOnTheServerOpensItsPage() throws Exception {
        try (WarnScreens app = new WarnScreens()) {
            FragmentManager screens = app.activity.getSupportFragmentManager();
            app.activity.showProduct(Product.POLLEN, true);
            WarnScreens.idle();
            app.activity.onBackPressed();
            WarnScreens.idle();
            StationHostFragment page = openPage(screens, "Züri", "Zürich");
            assertEquals("Zürich", page.getOrt().getName());
            assertEquals("Zürich-Fluntern", page.getStationName());
            assertTrue(app.hidesTheMap(page.requireView()));
        }
    }

    /** A commune of the place database (Offenburg, offered for "Offenb") opens its page with the station nearest to it. */
    @Test
    public void aCommuneOpensItsPageWithItsStation() throws Exception {
        try (WarnScreens app = new WarnScreens()) {
            StationHostFragment page = openPage(app.activity.getSupportFragmentManager(), "Offenb", "Offenburg");
            assertEquals("Offenburg", page.getOrt().getName());
            assertEquals("Lahr", page.getStationName());
        }
    }

    /** The page of Garmisch-Partenkirchen, whose station (Zugspitze) has no forecast, shows the weather tab's error. */
    @Test
    public void aStationWithoutForecastShowsTheWeatherTabsError() throws Exception {
        try (WarnScreens app = new WarnScreens()) {
            StationHostFragment page = openPage(app.activity.getSupportFragmentManager(), "Garmisch", "Garmisch-Partenkirchen");
            app.await(() -> WarnScreens.child(page, app.station.StationWeatherFragment.class) != null);
            View error = WarnScreens.child(page, app.station.StationWeatherFragment.class).requireView().findViewById(R.id.inlineError);
            app.await(() -> error.getVisibility() == View.VISIBLE);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            assertEquals(View.VISIBLE, error.getVisibility());
            // the banner says what failed and that a tap retries
            assertEquals(app.activity.getString(R.string.load_error_title), ((TextView) error.findViewById(R.id.inline_error_title)).getText().toString());
        }
    }

    @Test
    public void aProductFoundByItsTitleOpens() throws Exception {
        try (WarnScreens app = new WarnScreens()) {
            FragmentManager screens = app.activity.getSupportFragmentManager();
            String title = app.activity.getString(R.string.product_measurement_stations);
            View search = type(screens, title);
            click(await(() -> clickable(search, title)));
            assertNotNull(awaitShown(screens, MeasurementsFragment.class.getCanonicalName(), MeasurementsFragment.class));
        }
    }

    /** A found place's add button, drawn apart from its row, asks to add it; added, its remove button shows apart from the row too. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aFoundPlacesAddButtonShowsOnItsRowAndAddsIt() throws Exception {
        try (WarnScreens app = new WarnScreens()) {
            View search = type(app.activity.getSupportFragmentManager(), "Köln");
            SemanticsNode add = await(() -> described(search, app.activity.getString(R.string.add) + ": Köln"));
            assertDrawnApartFromItsRow(app.activity.getWindow().getDecorView(), add);
            click(add);
            app.await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
            AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            assertTrue(WarnScreens.showsText(dialog.getWindow().getDecorView(), "Köln zu Ihren Favoriten hinzufügen?"));
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            app.await(() -> StorageManager.getInstance(app.activity).getFavorites().stream().anyMatch(f -> "Köln".equals(f.getOrt().getName())));
            assertDrawnApartFromItsRow(app.activity.getWindow().getDecorView(),
                    await(() -> described(search, app.activity.getString(R.string.remove) + ": Köln")));
        }
    }

    /** Most of the button's pixels differ from its row's ground (taken beside the button), once the rows have faded in. */
    private static void assertDrawnApartFromItsRow(View window, SemanticsNode button) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Bitmap shot = WarnScreens.drawn(window);
        androidx.compose.ui.geometry.Rect at = button.getBoundsInWindow();
        int ground = shot.getPixel((int) at.getLeft() - 4, (int) ((at.getTop() + at.getBottom()) / 2)), apart = 0, all = 0;
        for (int x = (int) at.getLeft(); x < (int) at.getRight(); x++) for (int y = (int) at.getTop(); y < (int) at.getBottom(); y++, all++) {
            if (shot.getPixel(x, y) != ground) apart++;
        }
        assertTrue(apart + " of " + all + " pixels apart from the row", all > 0 && apart > all / 2);
    }

    /** The node whose content description is the text. */
    private static SemanticsNode described(View view, String text) {
        for (SemanticsNode node : StationSearchJourneyTest.nodes(view)) {
            if (node.getConfig().contains(SemanticsProperties.INSTANCE.getContentDescription())
                    && node.getConfig().get(SemanticsProperties.INSTANCE.getContentDescription()).contains(text)) {
                return node;
            }
        }
        return null;
    }

    /** Taps the homescreen's search button and types the text into the search field. */
    private static View type(FragmentManager screens, String text) throws InterruptedException {
        screens.findFragmentByTag(HomescreenFragment.Companion.getTAG()).requireView().findViewById(R.id.button).performClick();
        WarnScreens.idle();
        View search = screens.findFragmentByTag(HomescreenSearchFragment.Companion.getFragmentTag()).requireView();
        StationSearchJourneyTest.type(search, text);
        return search;
    }

    /** Types the text into the homescreen's search and taps the found place's row: its page. */
    private static StationHostFragment openPage(FragmentManager screens, String text, String place) throws InterruptedException {
        View search = type(screens, text);
        click(await(() -> clickable(search, place)));
        return awaitShown(screens, StationHostFragment.TAG, StationHostFragment.class);
    }

    private static <F> F awaitShown(FragmentManager screens, String tag, Class<F> type) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 20_000; System.currentTimeMillis() < end; Thread.sleep(10)) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (type.isInstance(screens.findFragmentByTag(tag))) {
                return type.cast(screens.findFragmentByTag(tag));
            }
        }
        throw new AssertionError(tag + " not shown");
    }
}
