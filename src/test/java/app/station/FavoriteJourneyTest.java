package app.station;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;
import androidx.work.Configuration;
import androidx.work.WorkManager;

import java.lang.reflect.Method;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import app.list.touch.ItemMoveListener;
import app.result.ApiConfig;
import de.weldaro.ixvilin.R;
import de.weldaro.ixvilin.base.MainActivity;
import de.weldaro.ixvilin.base.OnboardingActivity;
import de.weldaro.ixvilin.db.MetadataManager;
import de.weldaro.ixvilin.db.StorageManager;
import de.weldaro.ixvilin.searchplaces.SearchItemClickResult;
import de.weldaro.ixvilin.searchplaces.SearchPlacesFragment;
import de.weldaro.ixvilin.shared.general.Favorite;
import de.weldaro.ixvilin.shared.map.Ort;
import de.weldaro.ixvilin.stubserver.StubServer;
import de.weldaro.ixvilin.warnings.WarnScreens;
import j2.ConfigField;

/** J08 (add a favourite in the onboarding) and J09 (the favourite list). */
@RunWith(RobolectricTestRunner.class)
public class FavoriteJourneyTest {

    @After
    public void dropStorage() throws Exception {
        ApiConfig.setBaseUrl(null);
        for (String field : new String[]{"BASE_URL_STATIC", "BASE_URL_DYNAMIC", "CROWDSOURCING_URL", "GEO_SEARCH_URL"}) {
            ConfigField.set(field, null);
        }
        telmeto.FreshStorage.drop();
    }

    /** J08: onboarding "add favourite" -> search hit -> station page with the recommended station -> save. */
    @Test
    public void placeChosenInTheOnboardingBecomesTheFavourite() throws Exception {
        try (StubServer server = StubServer.start()) {
            Context context = ApplicationProvider.getApplicationContext();
            for (String field : new String[]{"BASE_URL_STATIC", "BASE_URL_DYNAMIC", "CROWDSOURCING_URL", "GEO_SEARCH_URL"}) {
                ConfigField.set(field, server.baseUrl());
            }
            ApiConfig.setBaseUrl(server.baseUrl());
            if (!WorkManager.isInitialized()) {
                WorkManager.initialize(context, new Configuration.Builder().build());
            }
            telmeto.FreshTracking.install(context);
            OnboardingActivity onboarding = Robolectric.buildActivity(OnboardingActivity.class).setup().get();
            click(onboarding, R.id.next_btn);             // privacy policy
            click(onboarding, R.id.primaryButton);        // consent
            // From here the search screen (Compose, with its loading indicator) is on screen and its
            // frames never settle under Robolectric: transactions are run without idling the looper.
            onboarding.findViewById(R.id.button_add_favorite).performClick(); // favourite and push choice: add
            onboarding.getSupportFragmentManager().executePendingTransactions();

            Fragment search = onboarding.getSupportFragmentManager().findFragmentByTag(FavoriteSearchFragment.TAG);
            search.getChildFragmentManager().executePendingTransactions();
            SearchPlacesFragment places = (SearchPlacesFragment) search.getChildFragmentManager()
                    .findFragmentByTag(SearchPlacesFragment.SearchFragmentFactory.getPackagePrefix());
            Ort offenbach = MetadataManager.getInstance(context).getDB().getCommune("06413000");
            // The search screen's own click handler, as a tap on the place's row calls it.
            Method onClick = SearchPlacesFragment.class.getDeclaredMethod("handleSearchItemClick", SearchItemClickResult.class);
            onClick.setAccessible(true);
            onClick.invoke(places, new SearchItemClickResult.OrtWithNameResult(offenbach, offenbach.getName()));
            onboarding.getSupportFragmentManager().executePendingTransactions();

            Fragment station = onboarding.getSupportFragmentManager().findFragmentByTag(FavoriteStationFragment.TAG);
            assertEquals(offenbach.getName(), text(station.requireView(), R.id.fav_ort_name));
            String stationName = text(station.requireView(), R.id.fav_station_name);
            station.requireView().findViewById(R.id.fav_save_button).performClick();
            onboarding.getSupportFragmentManager().executePendingTransactions();
            Shadows.shadowOf(Looper.getMainLooper()).idle();

            List<Favorite> favorites = StorageManager.getInstance(context).getFavorites();
            assertEquals(1, favorites.size());
            assertEquals(offenbach.getOrtId(), favorites.get(0).getOrt().getOrtId());
            assertEquals(stationName, favorites.get(0).getWeatherstationName());
            // Back on the onboarding page, which names the added place.
            assertNull(onboarding.getSupportFragmentManager().findFragmentByTag(FavoriteSearchFragment.TAG));
            assertEquals(offenbach.getName(), ((TextView) onboarding.findViewById(R.id.favorite_name)).getText().toString());
        }
    }

    /** J09: the list shows the stored favourites; a drag reorders them in storage, the remove icon deletes one. */
    @Test
    public void favouriteListReordersAndRemoves() throws Exception {
        try (WarnScreens app = new WarnScreens()) {
            MainActivity main = app.activity;
            StorageManager storage = StorageManager.getInstance(main);
            Ort offenbach = MetadataManager.getInstance(main).getDB().getCommune("06413000");
            Ort second = MetadataManager.getInstance(main).getDB().getCommune("06412000");
            storage.addFavorite(new Favorite(-1, offenbach, "10641", "Offenbach-Wetterpark", true, true), storage.getPushConfig(offenbach));
            storage.addFavorite(new Favorite(-1, second, "10641", "Offenbach-Wetterpark", true, true), storage.getPushConfig(second));

            RecyclerView rows = app.show(FavoriteListFragment.newInstance(false)).requireView().findViewById(R.id.listView);
            rows.measure(0, 0);
            rows.layout(0, 0, 1000, 3000);
            // The weather-on-site switch, the two favourites, the add button.
            assertEquals(4, rows.getAdapter().getItemCount());
            assertEquals(offenbach.getName(), text(rows.getChildAt(1), R.id.favorite_list_name));

            ((ItemMoveListener) rows.getAdapter()).onItemMove(2, 1);
            assertEquals(second.getOrtId(), storage.getFavorites().get(0).getOrt().getOrtId());

            rows.setItemAnimator(null);
            rows.layout(0, 0, 1000, 3000);
            // The first favourite's row (now the moved one) is removed.
            rows.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.favorite_list_remove).performClick();
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            assertEquals(1, storage.getFavorites().size());
            assertEquals(offenbach.getOrtId(), storage.getFavorites().get(0).getOrt().getOrtId());
            assertEquals(3, rows.getAdapter().getItemCount());
        }
    }

    private static String text(android.view.View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static void click(Activity activity, int id) {
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(id).performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }
}
