package de.weldaro.ixvilin.animation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.test.core.app.ApplicationProvider;
import androidx.work.Configuration;
import androidx.work.WorkManager;

import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import app.result.ApiConfig;
import de.weldaro.ixvilin.AbstractMapFragment;
import de.weldaro.ixvilin.R;
import de.weldaro.ixvilin.RoadWeatherFragment;
import de.weldaro.ixvilin.shared.map.GefahrenAnimationenOverlayHandlerStandIn;
import de.weldaro.ixvilin.base.MainActivity;
import de.weldaro.ixvilin.db.StorageManager;
import de.weldaro.ixvilin.insights.Insights;
import de.weldaro.ixvilin.stubserver.StubServer;
import de.weldaro.ixvilin.util.Product;
import j2.ConfigField;

/**
 * J27: the road weather product opens the road weather map; it loads the overview from the static
 * server and hands its road weather stations to the map's overlay.
 */
@RunWith(RobolectricTestRunner.class)
public class RoadWeatherJourneyTest {

    @After
    public void dropStorage() throws Exception {
        ApiConfig.setBaseUrl(null);
        telmeto.FreshStorage.drop();
    }

    /** Stations of data/static/v16/strassenwetter_overview.json. */
    private static final int STATIONS = 4;


    @Test
    public void roadWeatherProductShowsTheOverviewsStationsOnTheMap() throws Exception {
        Context context = ApplicationProvider.getApplicationContext();
        try (StubServer server = StubServer.start()) {
            String base = server.baseUrl();
            for (String field : new String[]{"BASE_URL_STATIC", "BASE_URL_DYNAMIC", "CROWDSOURCING_URL", "GEO_SEARCH_URL"}) {
                ConfigField.set(field, base);
            }
            ApiConfig.setBaseUrl(base);
            StorageManager storage = StorageManager.getInstance(context);
            storage.setOnboardingCompleted(true);
            storage.setUpdateOnboardingCompleted(true);
            storage.setFavoriteMigrationOnboardingNeeded(false);
            storage.setPollenProfileOnboardingCompleted(true);
            if (!WorkManager.isInitialized()) {
                WorkManager.initialize(context, new Configuration.Builder().build());
            }
            // As the application does on a start after the onboarding (a fresh process).
            telmeto.FreshTracking.install(context);

            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            main.showProduct(Product.KARTEN_STRASSENWETTER, true);
            Shadows.shadowOf(Looper.getMainLooper()).idle();

            Fragment road = main.getSupportFragmentManager().findFragmentByTag(RoadWeatherFragment.class.getCanonicalName());
            assertTrue(road instanceof RoadWeatherFragment);
            Field handlerField = AbstractMapFragment.class.getDeclaredField("animationOverlayHandler");
            handlerField.setAccessible(true);
            GefahrenAnimationenOverlayHandlerStandIn overlay = (GefahrenAnimationenOverlayHandlerStandIn) handlerField.get(road);
            for (int i = 0; i < 150 && overlay.getStations().isEmpty(); i++) {
                Thread.sleep(100);
                Shadows.shadowOf(Looper.getMainLooper()).idle();
            }
            assertEquals(STATIONS, overlay.getStations().size());
            assertEquals("Frankfurter Kreuz", overlay.getStations().get(0).getName());
            assertEquals(context.getString(R.string.map_title_roadweather),
                    String.valueOf(main.getMapFragment().getMapToolbar().getTitle()));
        }
    }
}
