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


import app.result.ApiConfig;
import app.userreport.history2.HistoryAdapter;
import de.weldaro.ixvilin.base.MainActivity;
import de.weldaro.ixvilin.controller.userreport.history.items.UserReportHistoryViewType;
import de.weldaro.ixvilin.controller.userreport.UserReportType;
import de.weldaro.ixvilin.controller.userreport.UserReportTypeAttribute;
import de.weldaro.ixvilin.db.StorageManager;
import de.weldaro.ixvilin.db.items.UserReport;
import de.weldaro.ixvilin.model.CrowdsourcingPositionSource;
import de.weldaro.ixvilin.model.CrowdsourcingTimeStampSource;
import de.weldaro.ixvilin.insights.Insights;
import de.weldaro.ixvilin.stubserver.StubServer;
import j2.ConfigField;

/**
 * J32: the own-history tab of the weather reports lists the seasons the crowd server returns for
 * this device, newest first, each with its badges; a report sent from this device shows in its
 * season before the server lists it. The tab host (UserReportTabFragment) waits on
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
        telmeto.FreshStorage.drop();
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
            // a report sent from this device an hour ago, which the server doesn't list yet
            java.util.Calendar time = java.util.Calendar.getInstance();
            time.add(java.util.Calendar.HOUR_OF_DAY, -1);
            storage.addOwnUserReport(new UserReport(4711L, time.getTimeInMillis(), null, "device", time,
                    CrowdsourcingPositionSource.CURRENT_POSITION, CrowdsourcingTimeStampSource.CURRENT_TIME,
                    50.1, 8.7, "Frankfurt", UserReportType.GLAETTE, UserReportTypeAttribute.GLAETTE_UEBERFRIERENDE_NAESSE,
                    java.util.Collections.emptySet(), null, "NORMAL", "android", "android-test"));
            if (!WorkManager.isInitialized()) {
                WorkManager.initialize(context, new Configuration.Builder().build());
            }
            telmeto.FreshTracking.install(context);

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
            // current season (winter 2026): header, badges, the device's own report;
            // fall 2026: header, "no reports yet"
            assertEquals(5, adapter.getItemCount());
            assertTrue(adapter.isSeasonHeaderAt(0));
            assertEquals(UserReportHistoryViewType.SEASON_BADGES.ordinal(), adapter.getItemViewType(1));
            assertEquals(UserReportHistoryViewType.REPORT.ordinal(), adapter.getItemViewType(2));
            assertTrue(adapter.isSeasonHeaderAt(3));
            assertEquals(UserReportHistoryViewType.EMPTY.ordinal(), adapter.getItemViewType(4));
        }
    }
}
