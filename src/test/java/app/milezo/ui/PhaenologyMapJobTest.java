package app.milezo.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Looper;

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

import java.lang.reflect.Field;
import java.util.HashSet;
import java.util.Set;

import app.result.ApiConfig;
import de.weldaro.ixvilin.base.MainActivity;
import de.weldaro.ixvilin.db.StorageManager;
import de.weldaro.ixvilin.shared.crowdsourcing.CrowdsourcingMeldung;
import de.weldaro.ixvilin.shared.map.CrowdsourcingOverlayHandlerStandIn;
import de.weldaro.ixvilin.stubserver.StubServer;
import de.weldaro.ixvilin.util.Product;
import j2.ConfigField;

/**
 * J33: with the phenology consent given, the plant reports' product opens the report tabs; the
 * map tab puts the overview's plant reports on the map.
 */
@RunWith(RobolectricTestRunner.class)
public class PhaenologyMapJobTest {

    @After
    public void dropStorage() throws Exception {
        ApiConfig.setBaseUrl(null);
        for (String field : new String[]{"BASE_URL_STATIC", "BASE_URL_DYNAMIC", "CROWDSOURCING_URL", "GEO_SEARCH_URL"}) {
            ConfigField.set(field, null);
        }
        Field instance = StorageManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    @Test
    public void theMapTabShowsTheOverviewsPlantReports() throws Exception {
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
            // consent given earlier on the consent screen
            storage.changeUserReportPhaenoLegalAccepted(true);
            if (!WorkManager.isInitialized()) {
                WorkManager.initialize(context, new Configuration.Builder().build());
            }
            telmeto.FreshTracking.install(context);

            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            idle();
            main.showProduct(Product.SOLVOTIA_KARTE, true);
            idle();

            Fragment host = main.getSupportFragmentManager().findFragmentByTag(PhaenologyMapFragment.class.getCanonicalName());
            assertTrue(host instanceof PhaenologyMapFragment);
            Fragment map = host.getChildFragmentManager().findFragmentByTag(SolvotiaFragment.Companion.getTag());
            assertTrue(map instanceof SolvotiaFragment);
            Field handlerField = SolvotiaFragment.class.getDeclaredField("overlayHandler");
            handlerField.setAccessible(true);
            CrowdsourcingOverlayHandlerStandIn overlay = (CrowdsourcingOverlayHandlerStandIn) handlerField.get(map);
            for (int i = 0; i < 150 && overlay.getMeldungen().isEmpty(); i++) {
                Thread.sleep(100);
                idle();
            }
            Set<Long> ids = new HashSet<>();
            for (CrowdsourcingMeldung meldung : overlay.getMeldungen()) {
                ids.add(meldung.getMeldungId());
            }
            // the three plant reports of data/static/v16/solvotia_overview.json
            assertTrue(ids.containsAll(Set.of(2001L, 2002L, 2003L)));
        }
    }

    private static void idle() {
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }
}
