package de.weldaro.ixvilin.animation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

import de.weldaro.ixvilin.R;
import de.weldaro.ixvilin.RoadWeatherFragment;
import de.weldaro.ixvilin.shared.map.GefahrenAnimationenOverlayHandlerStandIn;
import de.weldaro.ixvilin.shared.map.StrassenwetterCallback;
import de.weldaro.ixvilin.shared.map.StrassenwetterData;
import de.weldaro.ixvilin.shared.map.StrassenwetterKondition;
import de.weldaro.ixvilin.shared.map.TextureSize;
import de.weldaro.ixvilin.stubserver.StubServer;
import de.weldaro.ixvilin.util.DateFormatter;
import de.weldaro.ixvilin.util.LocaleProvider;
import de.weldaro.ixvilin.util.Product;
import de.weldaro.ixvilin.views.FloatingErrorView;
import de.weldaro.ixvilin.warnings.WarnScreens;
import app.userreport.history.UserReportMapJobTest;

/**
 * The road weather product opens the road weather map; it loads the overview from the static
 * server and hands its road weather stations to the map's overlay.
 */
@RunWith(RobolectricTestRunner.class)
public class RoadWeatherJourneyTest {

    /** Stations of data/static/v16/strassenwetter_overview.json. */
    private static final int STATIONS = 4;

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void roadWeatherProductShowsTheOverviewsStationsOnTheMap() throws Exception {
        try (WarnScreens app = new WarnScreens()) {
            RoadWeatherFragment road = app.open(Product.KARTEN_STRASSENWETTER, RoadWeatherFragment.class);
            GefahrenAnimationenOverlayHandlerStandIn overlay = ReflectionHelpers.getField(road, "animationOverlayHandler");
            app.await(() -> !overlay.getStations().isEmpty());
            assertEquals(STATIONS, overlay.getStations().size());
            assertEquals("Frankfurter Kreuz", overlay.getStations().get(0).getName());
            assertEquals(app.activity.getString(R.string.map_title_roadweather),
                    String.valueOf(app.activity.getMapFragment().getMapToolbar().getTitle()));
            // A station's label is as high as what the map draws into it: the name above the
            // condition icon, the air, dew-point and road temperatures below (the values as the
            // native layer hands them for a station). Drawn about the same centre on twice the
            // height, nothing lies beyond the measured height.
            StrassenwetterCallback labels = ReflectionHelpers.getField(road, "stationCallback");
            StrassenwetterData station = new StrassenwetterData(overlay.getStations().get(0).getName(), StrassenwetterKondition.GLATTEIS, -1.5f, -3.5f, -4.5f);
            TextureSize size = labels.measureLabel(station.getName());
            Bitmap label = ReflectionHelpers.getField(labels.getIcon(size.getWidth(), 2 * size.getHeight(), station), "bitmap");
            android.graphics.Rect inked = AnimationJourneyTest.inked(label);
            assertTrue(inked + " of " + size, inked.top >= size.getHeight() / 2 && inked.bottom < size.getHeight() * 3 / 2);
        }
    }

    /**
     * After a failed first load (the server down) its retry loads the overview: the time bar, drawn
     * without times while the error showed, asks to be drawn again (a screen redraws only such views)
     * and draws them; the time label and the toolbar's subtitle show the map's time, the overview's
     * now, then where a drag on the bar moved it.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aRetriedOverviewDrawsTheTimeBarAndTheLabelsFollowTheMapsTime() throws Exception {
        try (WarnScreens app = new WarnScreens()) {
            app.server.stop();
            RoadWeatherFragment road = app.open(Product.KARTEN_STRASSENWETTER, RoadWeatherFragment.class);
            GefahrenAnimationenOverlayHandlerStandIn overlay = ReflectionHelpers.getField(road, "animationOverlayHandler");
            FloatingErrorView error = road.requireView().findViewById(R.id.error_view);
            View bar = road.requireView().findViewById(R.id.scroller);
            UserReportMapJobTest.wholeErrorText(app, error);
            Bitmap blank = WarnScreens.drawn(bar);
            UserReportMapJobTest.retriesAWholeError(app, error, () -> !overlay.getStations().isEmpty());
            app.await(bar::isDirty);
            assertFalse(WarnScreens.drawn(bar).sameAs(blank));
            // data/static/v16/strassenwetter_overview.json's now
            showsTheTime(app, road, StubServer.servedTime(1797163200000L));
            int[] at = new int[2];
            bar.getLocationInWindow(at);
            // a finger down on the bar, moved left by a third of it in steps, up
            WarnScreens.drag(app.activity.getWindow(), at[0] + bar.getWidth() * 2 / 3f, at[1] + bar.getHeight() / 2f, -bar.getWidth() / 9f, 0, 3, 200);
            assertTrue(overlay.getTime() > StubServer.servedTime(1797163200000L));
            showsTheTime(app, road, overlay.getTime());
        }
    }

    /** The time label and the toolbar's subtitle show the time. */
    private static void showsTheTime(WarnScreens app, RoadWeatherFragment road, long time) throws Exception {
        TextView label = road.requireView().findViewById(R.id.title_text);
        String subtitle = DateFormatter.getInstance().getToolbarTimeExact(time, LocaleProvider.getLocale(app.activity));
        app.await(() -> label.getText().toString().equals(DateFormatter.getInstance().formatTime(time))
                && subtitle.equals(String.valueOf(app.activity.getMapFragment().getMapToolbar().getSubtitle())));
    }
}
