package de.weldaro.ixvilin.favorite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.test.core.app.ApplicationProvider;
import androidx.work.Configuration;
import androidx.work.WorkManager;

import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import app.result.ApiConfig;
import app.station.PollenWarningFragment;
import app.station.StationWarningFragment;
import app.station.StationWeatherFragment;
import app.forecast.lambdas.StationWeatherState;
import app.forecast.lambdas.StationWeatherViewModel;
import de.weldaro.ixvilin.views.graphs.PrognoseGraphViewPager;
import de.weldaro.ixvilin.R;
import de.weldaro.ixvilin.base.MainActivity;
import de.weldaro.ixvilin.db.StorageManager;
import de.weldaro.ixvilin.insights.Insights;
import de.weldaro.ixvilin.shared.general.Favorite;
import de.weldaro.ixvilin.shared.general.PollenSubscription;
import de.weldaro.ixvilin.shared.map.Ort;
import de.weldaro.ixvilin.stubserver.StubServer;
import de.weldaro.ixvilin.views.ToolbarView;
import j2.ConfigField;

/** J04: a stored favourite opened from its notification shows its page with the warnings tab. */
@RunWith(RobolectricTestRunner.class)
public class StationHostJourneyTest {

    @After
    public void dropStorage() throws Exception {
        ApiConfig.setBaseUrl(null);
        telmeto.FreshStorage.drop();
    }

    @Test
    public void favouriteOpensOnItsWarningsTabWithTheLoadedWarnings() throws Exception {
        try (StubServer server = StubServer.start()) {
            StationHostFragment host = openFavourite(server, false);
            assertTrue(host.isFavorite());
            ToolbarView toolbar = host.requireView().findViewById(R.id.toolbar);
            assertEquals("Offenbach am Main", toolbar.getTitle().toString());
            // The star offers removing, since the place is a favourite.
            assertNotNull(toolbar.getMenu().findItem(R.id.favorite_remove));

            Fragment tab = child(host, StationWarningFragment.class);
            assertNotNull("the warnings tab is shown", tab);
            // The warning list is filled once the place's warnings came from the server.
            ViewGroup list = tab.requireView().findViewById(R.id.contentSecondRow);
            waitForChildren(list);
            assertTrue(list.getChildCount() > 0);
            ViewGroup dayStripes = tab.requireView().findViewById(R.id.eighthRow);
            assertTrue(dayStripes.getChildCount() > 0);
        }
    }

    /** J29: with a pollen profile the place offers a pollen tab, which draws the place's pollen forecast. */
    @Test
    public void pollenTabShowsThePollenForecastOfThePlace() throws Exception {
        try (StubServer server = StubServer.start()) {
            StationHostFragment host = openFavourite(server, true);
            TabLayout tabs = host.requireView().findViewById(R.id.tab_layout);
            String pollenTitle = host.getString(R.string.station_warnings_tab_pollen);
            for (int i = 0; i < tabs.getTabCount(); i++) {
                if (pollenTitle.contentEquals(tabs.getTabAt(i).getText())) {
                    tabs.getTabAt(i).select();
                }
            }
            Shadows.shadowOf(Looper.getMainLooper()).idle();

            Fragment tab = child(host, PollenWarningFragment.class);
            assertNotNull("the pollen tab is shown", tab);
            ViewGroup stripes = tab.requireView().findViewById(R.id.thirdLayout);
            waitForChildren(stripes);
            // One stripe per pollen type in the data, then the day legend.
            assertTrue(stripes.getChildCount() > 1);
        }
    }

    /** J05: the weather tab loads the station's forecast and pages its graphs by the forecast's days. */
    @Test
    public void weatherTabShowsTheStationForecastByDay() throws Exception {
        try (StubServer server = StubServer.start()) {
            StationHostFragment host = openFavourite(server, false, MainActivity.ACTION_SHOW_STATION_WEATHER_TAB);
            StationWeatherFragment tab = (StationWeatherFragment) child(host, StationWeatherFragment.class);
            assertNotNull("the weather tab is shown", tab);
            StationWeatherViewModel model = new ViewModelProvider(tab).get(StationWeatherViewModel.class);
            for (int i = 0; i < 400 && model.getViewState().getValue().getStationForecastModel() == null; i++) {
                Thread.sleep(25);
                Shadows.shadowOf(Looper.getMainLooper()).idle();
            }
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            StationWeatherState state = model.getViewState().getValue();
            assertNotNull(state.getStationForecastModel());
            assertFalse(state.getMosmixForecastDays().isEmpty());
            PrognoseGraphViewPager pager = tab.requireView().findViewById(R.id.prognose_graph_pager);
            assertEquals(state.getStationForecastModel().getDays().size(), pager.getAdapter().getCount());
        }
    }

    /** The star on a favourite's page, opened from its homescreen card, removes it; the homescreen under the page drops the card. */
    @Test
    public void removingTheFavouriteOnItsPageDropsItsHomescreenCard() throws Exception {
        Context context = ApplicationProvider.getApplicationContext();
        StorageManager storage = StorageManager.getInstance(context);
        Ort offenbach = new Ort("806413000", "Offenbach am Main", "Offenbach", 50.1006f, 8.7665f, 0f, 0f, "806413000", true);
        storage.addFavorite(new Favorite(-1, offenbach, "10641", "Offenbach-Wetterpark", true, true), storage.getPushConfig(offenbach));
        try (de.weldaro.ixvilin.warnings.WarnScreens screens = new de.weldaro.ixvilin.warnings.WarnScreens()) {
            de.weldaro.ixvilin.HomescreenFragment home = (de.weldaro.ixvilin.HomescreenFragment) screens.activity.getSupportFragmentManager()
                    .findFragmentByTag(de.weldaro.ixvilin.HomescreenFragment.Companion.getTAG());
            androidx.recyclerview.widget.RecyclerView list = home.requireView().findViewById(R.id.recyclerView);
            de.weldaro.ixvilin.controller.homescreen.HomescreenAdapter adapter = (de.weldaro.ixvilin.controller.homescreen.HomescreenAdapter) list.getAdapter();
            int favouriteType = de.weldaro.ixvilin.controller.homescreen.HomescreenAdapter.ItemViewType.FAVORITE.ordinal();
            android.view.View[] card = new android.view.View[1];
            screens.await(() -> {
                for (int i = 0; i < list.getChildCount(); i++) {
                    if (list.getChildViewHolder(list.getChildAt(i)).getItemViewType() == favouriteType) {
                        card[0] = list.getChildAt(i);
                    }
                }
                return card[0] != null;
            });
            WeatherOnSiteJourneyTest.untrottled();
            card[0].performClick();
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            StationHostFragment host = (StationHostFragment) screens.activity.getSupportFragmentManager().findFragmentByTag(StationHostFragment.TAG);
            assertTrue(host.isFavorite());
            ToolbarView toolbar = host.requireView().findViewById(R.id.toolbar);
            assertTrue(host.onMenuItemClick(toolbar.getMenu().findItem(R.id.favorite_remove)));

            assertTrue(storage.getFavorites().isEmpty());
            for (int i = 0; i < adapter.getItemCount(); i++) {
                assertFalse(adapter.getItemViewType(i) == favouriteType);
            }
        }
    }

    private StationHostFragment openFavourite(StubServer server, boolean pollenProfile) throws Exception {
        return openFavourite(server, pollenProfile, MainActivity.ACTION_SHOW_STATION_WARNINGS);
    }

    private StationHostFragment openFavourite(StubServer server, boolean pollenProfile, String action) throws Exception {
        Context context = ApplicationProvider.getApplicationContext();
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
        if (pollenProfile) {
            storage.setPollenSubscription(new PollenSubscription(2, 2, 2, 2, new ArrayList<>(), null));
        }
        if (!WorkManager.isInitialized()) {
            WorkManager.initialize(context, new Configuration.Builder().build());
        }
        telmeto.FreshTracking.install(context);

        Ort offenbach = new Ort("806413000", "Offenbach am Main", "Offenbach", 50.1006f, 8.7665f, 0f, 0f, "806413000", true);
        storage.addFavorite(new Favorite(-1, offenbach, "10641", "Offenbach-Wetterpark", true, true), storage.getPushConfig(offenbach));

        Intent intent = new Intent(context, MainActivity.class)
                .setAction(action)
                .putExtra(MainActivity.INTENT_EXTRA_PLACE_ID, "806413000");
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        Shadows.shadowOf(Looper.getMainLooper()).idle();

        StationHostFragment host = (StationHostFragment) main.getSupportFragmentManager().findFragmentByTag(StationHostFragment.TAG);
        assertNotNull(host);
        return host;
    }

    private static Fragment child(Fragment host, Class<?> type) {
        for (Fragment child : host.getChildFragmentManager().getFragments()) {
            if (type.isInstance(child)) {
                return child;
            }
        }
        return null;
    }

    private static void waitForChildren(ViewGroup group) throws InterruptedException {
        for (int i = 0; i < 200 && group.getChildCount() == 0; i++) {
            Thread.sleep(25);
            Shadows.shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
