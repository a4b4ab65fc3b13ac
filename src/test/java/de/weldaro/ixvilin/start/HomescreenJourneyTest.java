package de.weldaro.ixvilin.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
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
import de.weldaro.ixvilin.HomescreenFragment;
import de.weldaro.ixvilin.base.MainActivity;
import de.weldaro.ixvilin.controller.homescreen.HomescreenAdapter;
import de.weldaro.ixvilin.db.StorageManager;
import de.weldaro.ixvilin.insights.Insights;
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
