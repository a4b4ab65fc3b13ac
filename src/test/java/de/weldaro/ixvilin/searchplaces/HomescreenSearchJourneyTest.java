package de.weldaro.ixvilin.searchplaces;

import static app.measurements.ui.StationSearchJourneyTest.await;
import static app.measurements.ui.StationSearchJourneyTest.click;
import static app.measurements.ui.StationSearchJourneyTest.clickable;
import static app.measurements.ui.StationSearchJourneyTest.withAction;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.compose.ui.semantics.SemanticsActions;
import androidx.compose.ui.text.AnnotatedString;
import androidx.fragment.app.FragmentManager;

import java.time.Duration;
import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.measurements.ui.MeasurementsFragment;
import app.measurements.ui.StationSearchJourneyTest;
import de.weldaro.ixvilin.HomescreenFragment;
import de.weldaro.ixvilin.HomescreenSearchFragment;
import de.weldaro.ixvilin.R;
import de.weldaro.ixvilin.favorite.StationHostFragment;
import de.weldaro.ixvilin.util.Product;
import de.weldaro.ixvilin.warnings.WarnScreens;

/**
 * J07: the homescreen's search button opens the search (Compose, driven through its semantics); a
 * typed name finds a place on the geo-search server or a product, whose row opens its screen.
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
            View search = type(screens, "Züri");
            click(await(() -> clickable(search, "Zürich")));
            StationHostFragment page = awaitShown(screens, StationHostFragment.TAG, StationHostFragment.class);
            assertEquals("Zürich", page.getOrt().getName());
            assertEquals("Zürich-Fluntern", page.getStationName());
            assertTrue(app.hidesTheMap(page.requireView()));
        }
    }

    /** J05: the page of Garmisch-Partenkirchen, whose station (Zugspitze) has no forecast, shows the weather tab's error. */
    @Test
    public void aStationWithoutForecastShowsTheWeatherTabsError() throws Exception {
        try (WarnScreens app = new WarnScreens()) {
            FragmentManager screens = app.activity.getSupportFragmentManager();
            View search = type(screens, "Garmisch");
            click(await(() -> clickable(search, "Garmisch-Partenkirchen")));
            StationHostFragment page = awaitShown(screens, StationHostFragment.TAG, StationHostFragment.class);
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

    /** Taps the homescreen's search button and types the text into the search field. */
    private static View type(FragmentManager screens, String text) throws InterruptedException {
        screens.findFragmentByTag(HomescreenFragment.Companion.getTAG()).requireView().findViewById(R.id.button).performClick();
        WarnScreens.idle();
        View search = screens.findFragmentByTag(HomescreenSearchFragment.Companion.getFragmentTag()).requireView();
        StationSearchJourneyTest.type(search, text);
        return search;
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
