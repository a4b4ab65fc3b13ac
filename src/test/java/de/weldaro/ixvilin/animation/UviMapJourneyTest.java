package de.weldaro.ixvilin.animation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.userreport.history.UserReportMapJobTest;

import de.weldaro.ixvilin.PollenMapFragment;
import de.weldaro.ixvilin.R;
import de.weldaro.ixvilin.SingleTypeAnimationFragment;
import de.weldaro.ixvilin.TbiMapFragment;
import de.weldaro.ixvilin.UviMapFragment;
import de.weldaro.ixvilin.shared.map.LayerManagerStandIn;
import de.weldaro.ixvilin.stubserver.StubServer;
import de.weldaro.ixvilin.util.DateFormatter;
import de.weldaro.ixvilin.util.Product;
import de.weldaro.ixvilin.views.TabBar;
import de.weldaro.ixvilin.warnings.WarnScreens;

/**
 * The UV index product opens the UV map; it loads the UV overview from the static server,
 * shows one tab per forecast day and puts the layer on the tapped day. The thermal comfort and
 * pollen products open their maps the same way, with the days of their overviews.
 */
@RunWith(RobolectricTestRunner.class)
public class UviMapJourneyTest {

    /** The one section of data/static/v16/uvi.json: three days from this start (as the server serves it). */
    private static final long START = StubServer.servedTime(1797120000000L);
    private static final long DAY = 86400000L;

    @Test
    public void uvIndexProductShowsADayTabPerForecastDayAndATabMovesTheLayer() throws Exception {
        try (WarnScreens app = new WarnScreens()) {
            Context context = app.activity;
            UviMapFragment uvi = app.open(Product.GESUNDHEIT_UV_INDEX, UviMapFragment.class);
            TabBar tabs = uvi.requireView().findViewById(R.id.tabBar);
            app.await(() -> tabs.getTabCount() > 0);
            assertEquals(3, tabs.getTabCount());
            readableTabs(app, tabs);
            // the legend's colour and label stripes are drawn on screen
            assertTrue(WarnScreens.shownWhole(uvi.requireView().findViewById(R.id.lineTile0)) && WarnScreens.shownWhole(uvi.requireView().findViewById(R.id.lineTile1)));
            DateFormatter formatter = DateFormatter.getInstance();
            assertEquals(formatter.getWeekdayName(START + DAY, context), ((TextView) tabs.getTab(1)).getText().toString());
            assertEquals(context.getString(R.string.heading_uvi),
                    String.valueOf(app.activity.getMapFragment().getMapToolbar().getTitle()));

            Field managerField = SingleTypeAnimationFragment.class.getDeclaredField("layerManager");
            managerField.setAccessible(true);
            LayerManagerStandIn layers = (LayerManagerStandIn) managerField.get(uvi);
            assertEquals(START, layers.getTime());
            tabs.setSelectedTab(2);
            assertEquals(START + 2 * DAY, layers.getTime());
        }
    }

    /** data/static/v16/tbi.json: the TBI layer on three days from START, under its legend's stripe. */
    @Test
    public void thermalComfortProductShowsItsMapWithTheTbiDays() throws Exception {
        try (WarnScreens app = new WarnScreens()) {
            TbiMapFragment tbi = app.open(Product.GESUNDHEIT_THERMISCHESEMPFINDEN, TbiMapFragment.class);
            showsDays(app, tbi, R.string.station_warnings_tbi, "TBI");
            // the legend's colour stripe is drawn on screen
            assertTrue(WarnScreens.shownWhole(tbi.requireView().findViewById(R.id.lineTile0)));
        }
    }

    /** data/static/v16/pollen.json: the highest pollen load on three days from START. */
    @Test
    public void pollenProductShowsItsMapWithThePollenDays() throws Exception {
        try (WarnScreens app = new WarnScreens()) {
            showsDays(app, app.open(Product.POLLEN, PollenMapFragment.class), R.string.product_pollen, "POLLEN_MAX");
        }
    }

    /** A failed first load of the overview (the server down) shows the error, its text whole; with the server back, its retry loads the days. */
    @Test
    public void aRetryAfterAFailedOverviewLoadShowsTheDays() throws Exception {
        try (WarnScreens app = new WarnScreens()) {
            app.server.stop();
            UviMapFragment uvi = app.open(Product.GESUNDHEIT_UV_INDEX, UviMapFragment.class);
            TabBar tabs = uvi.requireView().findViewById(R.id.tabBar);
            UserReportMapJobTest.retriesAWholeError(app, uvi.requireView().findViewById(R.id.error_view), () -> tabs.getTabCount() == 3);
        }
    }

    /** The day tabs are drawn over the map, side by side, their day in a colour apart from their ground (selected or not). */
    private static void readableTabs(WarnScreens app, TabBar tabs) throws Exception {
        assertTrue(app.drawnOverTheMap(tabs));
        app.await(() -> tabs.getTab(2).getWidth() > 0);
        for (int i = 0; i < 2; i++) {
            TextView tab = (TextView) tabs.getTab(i);
            assertTrue(tab.getRight() <= tabs.getTab(i + 1).getLeft() && tab.getText().length() > 0);
            assertNotEquals(((ColorDrawable) tab.getBackground()).getColor(), tab.getCurrentTextColor());
        }
    }

    private static void showsDays(WarnScreens app, SingleTypeAnimationFragment<?> map, int title, String layer) throws Exception {
        TabBar tabs = map.requireView().findViewById(R.id.tabBar);
        app.await(() -> tabs.getTabCount() > 0);
        assertEquals(3, tabs.getTabCount());
        readableTabs(app, tabs);
        assertEquals(app.activity.getString(title), String.valueOf(app.activity.getMapFragment().getMapToolbar().getTitle()));
        Field managerField = SingleTypeAnimationFragment.class.getDeclaredField("layerManager");
        managerField.setAccessible(true);
        LayerManagerStandIn layers = (LayerManagerStandIn) managerField.get(map);
        assertEquals(List.of(layer), layers.getRequiredBackendIdentfiers());
        assertEquals(START, layers.getTime());
    }
}
