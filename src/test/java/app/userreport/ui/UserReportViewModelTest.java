/*
 * Starts a local HTTP server for each test and points the API base URL and the file cache at it
 * and at the app's cache folder. The test loads the user report overview through the view model,
 * then waits on the main looper until category summaries appear. It then checks which report types
 * and ids pass the photo filter and which severity is picked for a type.
 */
package app.userreport.ui;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import androidx.test.core.app.ApplicationProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import app.loader.CachedFileLoader;
import app.result.ApiConfig;
import de.weldaro.ixvilin.controller.userreport.UserReportType;
import de.weldaro.ixvilin.controller.userreport.UserReportTypeAttribute;
import de.weldaro.ixvilin.shared.crowdsourcing.CrowdsourcingMeldung;
import de.weldaro.ixvilin.stubserver.StubServer;
import reportsummary.CategorySummary;

/**
 * The weather report photos keep only weather reports (the overview also carries phenology
 * reports) that have a photo, and the filter summary names each type with its most severe report.
 */
@RunWith(RobolectricTestRunner.class)
public class UserReportViewModelTest {

    private StubServer server;

    @Before
    public void start() throws Exception {
        // Each test gets a fresh server, and the global base URL must point at it before the view
        // model makes any request.
        server = StubServer.start();
        ApiConfig.setBaseUrl(server.baseUrl());
        CachedFileLoader.setCacheDir(ApplicationProvider.getApplicationContext().getCacheDir());
        // the Play services version entry of the app manifest, which LocationService's availability check reads
        android.content.Context context = ApplicationProvider.getApplicationContext();
        android.os.Bundle metaData = new android.os.Bundle();
        metaData.putInt("com.google.android.gms.version", com.google.android.gms.common.GoogleApiAvailability.GOOGLE_PLAY_SERVICES_VERSION_CODE);
        org.robolectric.Shadows.shadowOf(context.getPackageManager())
            .getInternalMutablePackageInfo(context.getPackageName()).applicationInfo.metaData = metaData;
    }

    @After
    public void stop() {
        // Reset before stopping, so the global base URL does not outlive this test's server.
        ApiConfig.setBaseUrl(null);
        server.stop();
    }

    @Test
    public void onlyWeatherReportsWithAPhotoAreListed() throws Exception {
        UserReportViewModel viewModel = new UserReportViewModel((Application) ApplicationProvider.getApplicationContext());
        // Observers that do nothing keep both LiveData active while the test polls their values.
        viewModel.getFilteredReports().observeForever(list -> { });
        viewModel.getCategorySummaries().observeForever(list -> { });
        viewModel.loadOverview();
        // Polls at most 600 times with 25 ms sleeps, about 15 s; idling the main looper runs
        // results posted there. On timeout the value stays null and the loop below throws a
        // NullPointerException.
        for (int i = 0; i < 600 && viewModel.getCategorySummaries().getValue() == null; i++) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper();
        }
        // black ice (1001) and snowfall (1002) have a photo, the rain report (1003) none
        Map<UserReportType, CategorySummary> summaries = new HashMap<>();
        for (CategorySummary summary : viewModel.getCategorySummaries().getValue()) {
            summaries.put(summary.getType(), summary);
        }
        // Set equality also proves the rain report's type has no summary at all.
        assertEquals(Set.of(UserReportType.GLAETTE, UserReportType.SCHNEEFALL), summaries.keySet());
        assertEquals(UserReportTypeAttribute.GLAETTE_UEBERFRIERENDE_NAESSE, summaries.get(UserReportType.GLAETTE).getMaxSeverity());
        Set<Long> listed = new HashSet<>();
        for (CrowdsourcingMeldung report : viewModel.getFilteredReports().getValue()) {
            listed.add(report.getMeldungId());
        }
        // Ids, not objects, are compared, so the order and identity of the listed reports don't
        // matter.
        assertEquals(Set.of(1001L, 1002L), listed);
    }
}
