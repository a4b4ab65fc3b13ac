package app.userreport.history;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;
import androidx.work.Configuration;
import androidx.work.WorkManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.lang.reflect.Field;

import app.result.ApiConfig;
import app.userreport.history2.HistoryAdapter;
import de.weldaro.ixvilin.base.MainActivity;
import de.weldaro.ixvilin.controller.userreport.history.items.UserReportHistoryViewType;
import de.weldaro.ixvilin.db.StorageManager;
import de.weldaro.ixvilin.insights.Insights;
import de.weldaro.ixvilin.stubserver.StubServer;
import j2.ConfigField;

/**
 * J32: the own-history tab of the weather reports lists the seasons the crowd server returns for
 * this device, newest first, each with its badges. The tab host (UserReportTabFragment) waits on
 * the map tab, so the history fragment is shown in MainActivity the way the host's tab shows it.
 */
@RunWith(RobolectricTestRunner.class)
public class UserReportHistoryJobTest {

    @After
    public void dropStorage() throws Exception {
        ApiConfig.setBaseUrl(null);
        for (String field : new String[]{"BASE_URL_STATIC", "BASE_URL_DYNAMIC", "CROWDSOURCING_URL", "GEO_SEARCH_URL"}) {
            ConfigField.set(field, null);
        }
        reset(StorageManager.class, "instance", null);
    }

    @Test
    public void theHistoryShowsTheSeasonsWithTheirBadges() throws Exception {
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
            reset(telmeto.TelmeTo.class, "instance", null);
            reset(Insights.class, "initialized", false);
            Insights.INSTANCE.installIfAllowed(context);

            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            main.showFragment(UserReportHistoryFragment.Companion.newInstance(), "history");
            Shadows.shadowOf(Looper.getMainLooper()).idle();

            View view = main.getSupportFragmentManager().findFragmentByTag("history").requireView();
            RecyclerView list = view.findViewById(de.weldaro.ixvilin.R.id.crowdsourcing_list);
            HistoryAdapter adapter = (HistoryAdapter) list.getAdapter();
            long end = System.currentTimeMillis() + 15_000;
            while (System.currentTimeMillis() < end && adapter.getItemCount() == 0) {
                Thread.sleep(50);
                Shadows.shadowOf(Looper.getMainLooper()).idle();
            }
            // winter 2026 (current): header, badges, "no reports yet"; fall 2026: header, "no reports yet"
            assertEquals(5, adapter.getItemCount());
            assertTrue(adapter.isSeasonHeaderAt(0));
            assertEquals(UserReportHistoryViewType.SEASON_BADGES.ordinal(), adapter.getItemViewType(1));
            assertTrue(adapter.isSeasonHeaderAt(3));
        }
    }

    private static void reset(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }
}
