package de.weldaro.ixvilin.animation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.test.core.app.ApplicationProvider;
import androidx.work.Configuration;
import androidx.work.WorkManager;


import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import app.result.ApiConfig;
import de.weldaro.ixvilin.R;
import de.weldaro.ixvilin.TheNewAnimationFragment;
import de.weldaro.ixvilin.TheNewAnimationHostFragment;
import de.weldaro.ixvilin.animationen.AnimationScroller;
import de.weldaro.ixvilin.base.MainActivity;
import de.weldaro.ixvilin.db.StorageManager;
import de.weldaro.ixvilin.insights.Insights;
import de.weldaro.ixvilin.stubserver.StubServer;
import de.weldaro.ixvilin.util.Product;
import j2.ConfigField;

/**
 * J25: the maps product opens the weather map animation (Germany tab); it loads the animation
 * overview from the static server, puts the time bar on the overview's first forecast time and
 * shows the radar layer with its legend.
 */
@RunWith(RobolectricTestRunner.class)
public class AnimationJourneyTest {

    /** firstPrecipitationForecast of data/static/v16/animation_overview_de.json. */
    private static final long FIRST_FORECAST = 1797217200000L;

    @After
    public void dropStorage() throws Exception {
        ApiConfig.setBaseUrl(null);
        telmeto.FreshStorage.drop();
    }

    @Test
    public void mapsProductOpensTheAnimationOnTheOverviewsFirstForecastWithTheRadarLegend() throws Exception {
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
            main.showProduct(Product.MAPS, true);
            Shadows.shadowOf(Looper.getMainLooper()).idle();

            Fragment host = main.getSupportFragmentManager().findFragmentByTag(TheNewAnimationHostFragment.FRAGMENT_TAG);
            assertTrue(host instanceof TheNewAnimationHostFragment);
            TheNewAnimationFragment animation = null;
            for (Fragment child : host.getChildFragmentManager().getFragments()) {
                if (child instanceof TheNewAnimationFragment) {
                    animation = (TheNewAnimationFragment) child;
                }
            }
            assertNotNull(animation);
            View view = animation.requireView();
            AnimationScroller scroller = view.findViewById(R.id.animationScroller);
            for (int i = 0; i < 150 && scroller.getTime() != FIRST_FORECAST; i++) {
                Thread.sleep(100);
                Shadows.shadowOf(Looper.getMainLooper()).idle();
            }
            assertEquals(FIRST_FORECAST, scroller.getTime());

            ViewGroup legendItems = view.findViewById(R.id.legendItems);
            assertEquals(View.VISIBLE, ((View) view.findViewById(R.id.legendContainer)).getVisibility());
            // The radar caption row and the radar colour / label stripes.
            assertEquals(2, legendItems.getChildCount());
            assertEquals(context.getString(R.string.animation_layer_radar),
                    String.valueOf(((TheNewAnimationHostFragment) host).getMapFragment().getMapToolbar().getTitle()));
        }
    }
}
