package de.weldaro.ixvilin.animation;

import static org.junit.Assert.assertEquals;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import de.weldaro.ixvilin.AbstractMapFragment;
import de.weldaro.ixvilin.R;
import de.weldaro.ixvilin.RoadWeatherFragment;
import de.weldaro.ixvilin.shared.map.GefahrenAnimationenOverlayHandlerStandIn;
import de.weldaro.ixvilin.util.Product;
import de.weldaro.ixvilin.warnings.WarnScreens;

/**
 * J27: the road weather product opens the road weather map; it loads the overview from the static
 * server and hands its road weather stations to the map's overlay.
 */
@RunWith(RobolectricTestRunner.class)
public class RoadWeatherJourneyTest {

    /** Stations of data/static/v16/strassenwetter_overview.json. */
    private static final int STATIONS = 4;

    @Test
    public void roadWeatherProductShowsTheOverviewsStationsOnTheMap() throws Exception {
        try (WarnScreens app = new WarnScreens()) {
            RoadWeatherFragment road = app.open(Product.KARTEN_STRASSENWETTER, RoadWeatherFragment.class);
            Field handlerField = AbstractMapFragment.class.getDeclaredField("animationOverlayHandler");
            handlerField.setAccessible(true);
            GefahrenAnimationenOverlayHandlerStandIn overlay = (GefahrenAnimationenOverlayHandlerStandIn) handlerField.get(road);
            app.await(() -> !overlay.getStations().isEmpty());
            assertEquals(STATIONS, overlay.getStations().size());
            assertEquals("Frankfurter Kreuz", overlay.getStations().get(0).getName());
            assertEquals(app.activity.getString(R.string.map_title_roadweather),
                    String.valueOf(app.activity.getMapFragment().getMapToolbar().getTitle()));
        }
    }
}
