package de.weldaro.ixvilin.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;
import androidx.work.Configuration;
import androidx.work.WorkManager;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import app.result.ApiConfig;
import de.weldaro.ixvilin.HomescreenFragment;
import de.weldaro.ixvilin.R;
import de.weldaro.ixvilin.base.MainActivity;
import de.weldaro.ixvilin.controller.homescreen.HomescreenAdapter;
import de.weldaro.ixvilin.db.StorageManager;
import de.weldaro.ixvilin.insights.Insights;
import de.weldaro.ixvilin.shared.general.Favorite;
import de.weldaro.ixvilin.shared.map.Ort;
import de.weldaro.ixvilin.stubserver.StubServer;
import j2.ConfigField;

@RunWith(RobolectricTestRunner.class)
public class HomescreenJourneyTest {

    @After
    public void dropStorage() throws Exception {
        ApiConfig.setBaseUrl(null);
        Field instance = StorageManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    /** J03: after a finished onboarding the launcher stays open and shows the homescreen's list. */
    @Test
    public void afterTheOnboardingTheMainScreenShowsTheHomescreen() throws Exception {
        Context context = ApplicationProvider.getApplicationContext();
        try (StubServer server = StubServer.start()) {
            MainActivity main = startMainActivity(context, server);

            assertFalse(main.isFinishing());
            Fragment home = main.getSupportFragmentManager().findFragmentByTag(HomescreenFragment.Companion.getTAG());
            assertTrue(home instanceof HomescreenFragment);
            assertTrue(home.isAdded());
            RecyclerView list = findList(home.requireView());
            assertNotNull(list);
            // The fixed part always offers the add-favourite card.
            HomescreenAdapter adapter = (HomescreenAdapter) list.getAdapter();
            boolean addFavorite = false;
            for (int i = 0; i < adapter.getItemCount(); i++) {
                addFavorite |= adapter.getItemViewType(i) == HomescreenAdapter.ItemViewType.ADDFAVORITE.ordinal();
            }
            assertTrue(addFavorite);
        }
    }

    /** A start after a finished onboarding, with every base URL at the stand-in server. */
    private static MainActivity startMainActivity(Context context, StubServer server) throws Exception {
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
        // The manifest leaves WorkManager to the application; the tracker enqueues its uploads there.
        if (!WorkManager.isInitialized()) {
            WorkManager.initialize(context, new Configuration.Builder().build());
        }
        // As the application does on a start after the onboarding (a fresh process: the
        // tracker another test set up in this JVM is dropped first).
        reset(telmeto.TelmeTo.class, "instance", null);
        reset(Insights.class, "initialized", false);
        Insights.INSTANCE.installIfAllowed(context);

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    /** A stored favourite gets its card, filled with the place's warnings from the server. */
    @Test
    public void aStoredFavouritesCardShowsItsWarningsFromTheServer() throws Exception {
        Context context = ApplicationProvider.getApplicationContext();
        try (StubServer server = StubServer.start()) {
            Ort berlin = new Ort("811000000", "Berlin", "Berlin", 52.52f, 13.405f, 0f, 0f, "811000000", true);
            StorageManager.getInstance(context).addFavorite(new Favorite(0, berlin, "10382", "Berlin-Tegel", false, true), new ArrayList<>());
            MainActivity main = startMainActivity(context, server);
            Fragment home = main.getSupportFragmentManager().findFragmentByTag(HomescreenFragment.Companion.getTAG());
            RecyclerView list = findList(home.requireView());
            TextView title = null;
            TextView warnings = null;
            // The loads run on worker threads and are delivered on the main looper; the list lays
            // out its cards on the frames the looper's clock runs.
            for (long end = System.currentTimeMillis() + 10_000; System.currentTimeMillis() < end; Thread.sleep(50)) {
                Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
                RecyclerView.ViewHolder card = null;
                for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
                    if (list.getAdapter().getItemViewType(i) == HomescreenAdapter.ItemViewType.FAVORITE.ordinal()) {
                        card = list.findViewHolderForAdapterPosition(i);
                    }
                }
                if (card != null) {
                    title = card.itemView.findViewById(R.id.title_text);
                    warnings = card.itemView.findViewById(R.id.warning_text);
                    if (warnings.getVisibility() == View.VISIBLE) {
                        break;
                    }
                }
            }
            assertNotNull("no laid out favourite card", title);
            assertEquals("Berlin", title.getText().toString());
            // stubs/server/data/dynamic/v30/warnings_homescreen.json: Berlin has a warning of black ice
            assertEquals("Glätte", warnings.getText().toString());
        }
    }

    private static void reset(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    private static RecyclerView findList(View view) {
        if (view instanceof RecyclerView) {
            return (RecyclerView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                RecyclerView found = findList(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
