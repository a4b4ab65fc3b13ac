package de.weldaro.ixvilin.animation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Looper;
import android.widget.TextView;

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
import de.weldaro.ixvilin.R;
import de.weldaro.ixvilin.SingleTypeAnimationFragment;
import de.weldaro.ixvilin.UviMapFragment;
import de.weldaro.ixvilin.base.MainActivity;
import de.weldaro.ixvilin.db.StorageManager;
import de.weldaro.ixvilin.shared.map.LayerManagerStandIn;
import de.weldaro.ixvilin.stubserver.StubServer;
import de.weldaro.ixvilin.util.DateFormatter;
import de.weldaro.ixvilin.util.Product;
import de.weldaro.ixvilin.views.TabBar;
import j2.ConfigField;

/**
 * J28: the UV index product opens the UV map; it loads the UV overview from the static server,
 * shows one tab per forecast day and puts the layer on the tapped day.
 */
@RunWith(RobolectricTestRunner.class)
public class UviMapJourneyTest {

    /** The one section of data/static/v16/uvi.json: three days from this start. */
    private static final long START = 1797120000000L;
    private static final long DAY = 86400000L;

    @After
    public void dropStorage() throws Exception {
        ApiConfig.setBaseUrl(null);
        Field instance = StorageManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    @Test
    public void uvIndexProductShowsADayTabPerForecastDayAndATabMovesTheLayer() throws Exception {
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
            telmeto.FreshTracking.install(context);

            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            main.showProduct(Product.GESUNDHEIT_UV_INDEX, true);
            Shadows.shadowOf(Looper.getMainLooper()).idle();

            Fragment uvi = main.getSupportFragmentManager().findFragmentByTag(UviMapFragment.class.getCanonicalName());
            assertTrue(uvi instanceof UviMapFragment);
            TabBar tabs = uvi.requireView().findViewById(R.id.tabBar);
            for (int i = 0; i < 150 && tabs.getTabCount() == 0; i++) {
                Thread.sleep(100);
                Shadows.shadowOf(Looper.getMainLooper()).idle();
            }
            assertEquals(3, tabs.getTabCount());
            DateFormatter formatter = DateFormatter.getInstance();
            assertEquals(formatter.getWeekdayName(START + DAY, context), ((TextView) tabs.getTab(1)).getText().toString());
            assertEquals(context.getString(R.string.heading_uvi),
                    String.valueOf(main.getMapFragment().getMapToolbar().getTitle()));

            Field managerField = SingleTypeAnimationFragment.class.getDeclaredField("layerManager");
            managerField.setAccessible(true);
            LayerManagerStandIn layers = (LayerManagerStandIn) managerField.get(uvi);
            assertEquals(START, layers.getTime());
            tabs.setSelectedTab(2);
            assertEquals(START + 2 * DAY, layers.getTime());
        }
    }
}
