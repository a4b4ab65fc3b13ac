package app.milezo.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Looper;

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


import app.result.ApiConfig;
import de.weldaro.ixvilin.base.MainActivity;
import de.weldaro.ixvilin.controller.solvotia.history.items.SolvotiaReportHistoryViewType;
import de.weldaro.ixvilin.db.StorageManager;
import de.weldaro.ixvilin.insights.Insights;
import de.weldaro.ixvilin.stubserver.StubServer;
import j2.ConfigField;
import solvotia.history.view.PhaenologyHistoryAdapter;

/**
 * J33 (own history tab): the phenology history lists the seasons the crowd server returns for this
 * device, the current one with its badges. Its tab host (PhaenologyMapFragment) waits on the map
 * tab, so the fragment is shown in MainActivity the way the host's tab shows it.
 */
@RunWith(RobolectricTestRunner.class)
public class SolvotiaReportHistoryJobTest {

    private static final String[] URLS = {"BASE_URL_STATIC", "BASE_URL_DYNAMIC", "CROWDSOURCING_URL", "GEO_SEARCH_URL"};

    @After
    public void dropStorage() throws Exception {
        ApiConfig.setBaseUrl(null);
        for (String field : URLS) {
            ConfigField.set(field, null);
        }
        telmeto.FreshStorage.drop();
    }

    @Test
    public void theHistoryShowsThePhenologySeasons() throws Exception {
        Context context = ApplicationProvider.getApplicationContext();
        try (StubServer server = StubServer.start()) {
            for (String field : URLS) {
                ConfigField.set(field, server.baseUrl());
            }
            ApiConfig.setBaseUrl(server.baseUrl());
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
            main.showFragment(SolvotiaReportHistoryFragment.Companion.newInstance(), "history");
            Shadows.shadowOf(Looper.getMainLooper()).idle();

            RecyclerView list = main.getSupportFragmentManager().findFragmentByTag("history").requireView()
                    .findViewById(de.weldaro.ixvilin.R.id.recyclerView);
            PhaenologyHistoryAdapter adapter = (PhaenologyHistoryAdapter) list.getAdapter();
            long end = System.currentTimeMillis() + 15_000;
            while (System.currentTimeMillis() < end && adapter.getItemCount() == 0) {
                Thread.sleep(50);
                Shadows.shadowOf(Looper.getMainLooper()).idle();
            }
            // winter 2026 (current): header, badges, "no reports yet"; fall 2026: header, "no reports yet"
            assertEquals(5, adapter.getItemCount());
            assertTrue(adapter.isSeasonHeader(0));
            assertEquals(SolvotiaReportHistoryViewType.SEASON_BADGES.ordinal(), adapter.getItemViewType(1));
            assertEquals(SolvotiaReportHistoryViewType.EMPTY.ordinal(), adapter.getItemViewType(2));
            assertTrue(adapter.isSeasonHeader(3));
        }
    }
}
