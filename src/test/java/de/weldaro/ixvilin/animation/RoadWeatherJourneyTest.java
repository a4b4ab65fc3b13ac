package de.weldaro.ixvilin.animation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

import de.weldaro.ixvilin.AbstractMapFragment;
import de.weldaro.ixvilin.R;
import de.weldaro.ixvilin.RoadWeatherFragment;
import de.weldaro.ixvilin.shared.map.GefahrenAnimationenOverlayHandlerStandIn;
import de.weldaro.ixvilin.shared.map.StrassenwetterCallback;
import de.weldaro.ixvilin.shared.map.StrassenwetterData;
import de.weldaro.ixvilin.shared.map.StrassenwetterKondition;
import de.weldaro.ixvilin.shared.map.TextureSize;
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
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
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
}
