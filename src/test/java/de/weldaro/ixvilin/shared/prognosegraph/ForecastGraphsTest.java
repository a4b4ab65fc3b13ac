package de.weldaro.ixvilin.shared.prognosegraph;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Context;
import android.content.Intent;

import androidx.test.core.app.ApplicationProvider;

import java.lang.reflect.Field;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.station.StationWeatherFragment;
import de.weldaro.ixvilin.base.MainActivity;
import de.weldaro.ixvilin.shared.map.Ort;
import de.weldaro.ixvilin.views.graphs.AbstractPrognoseGraphView;
import de.weldaro.ixvilin.warnings.WarnScreens;

/**
 * Without the native library the place's forecast screen opens with its graph views, and
 * once their surfaces are up each graph's renderer (the stand-in) gets the forecast the server
 * delivered.
 */
@RunWith(RobolectricTestRunner.class)
public class ForecastGraphsTest {

    @Test
    public void forecastTabHandsTheLoadedForecastToEveryGraph() throws Exception {
        Context context = ApplicationProvider.getApplicationContext();
        Ort offenbach = WarnScreens.favourite("Offenbach am", true);
        try (WarnScreens app = new WarnScreens(new Intent(context, MainActivity.class)
                .setAction(MainActivity.ACTION_SHOW_STATION_WEATHER_TAB)
                .putExtra(MainActivity.INTENT_EXTRA_PLACE_ID, offenbach.getOrtId()))) {
            StationWeatherFragment tab = WarnScreens.child(app.activity.getSupportFragmentManager()
                    .findFragmentByTag(de.weldaro.ixvilin.favorite.StationHostFragment.TAG), StationWeatherFragment.class);
            assertNotNull("the weather tab is shown", tab);
            List<AbstractPrognoseGraphView> graphs = read(StationWeatherFragment.class, tab, "prognoseGraphViews");
            // Header, temperature/precipitation, wind, dew point, pressure, weather icons, sun and moon.
            assertEquals(7, graphs.size());
            // Robolectric has no GL: each graph's surface comes up as its GL thread reports it.
            for (AbstractPrognoseGraphView graph : graphs) {
                graph.onSurfaceChanged(null, 1080, 400);
            }
            app.await(() -> graphs.stream().allMatch(graph -> renderer(graph).getForecast() != null));
        }
    }

    private static PrognoseGraphRendererStandIn renderer(AbstractPrognoseGraphView graph) {
        return read(AbstractPrognoseGraphView.class, graph, "renderer");
    }

    @SuppressWarnings("unchecked")
    private static <T> T read(Class<?> type, Object owner, String name) {
        try {
            Field field = type.getDeclaredField(name);
            field.setAccessible(true);
            return (T) field.get(owner);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
