package app.userreport.history;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Looper;
import android.view.View;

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

import app.result.ApiConfig;
import de.weldaro.ixvilin.R;
import de.weldaro.ixvilin.base.MainActivity;
import de.weldaro.ixvilin.crowdsourcing.weather.UserReportLegalFragment;
import de.weldaro.ixvilin.db.StorageManager;
import de.weldaro.ixvilin.shared.crowdsourcing.CrowdsourcingMeldung;
import de.weldaro.ixvilin.shared.map.CrowdsourcingOverlayHandlerStandIn;
import de.weldaro.ixvilin.stubserver.StubServer;
import de.weldaro.ixvilin.util.Product;
import j2.ConfigField;

/**
 * J30: the weather reports' product opens the consent screen first; once the user ticks the
 * consent, continue opens the report tabs, whose map tab puts the overview's reports on the map.
 */
@RunWith(RobolectricTestRunner.class)
public class UserReportMapJobTest {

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
    public void consentThenTheMapShowsTheOverviewsReports() throws Exception {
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
            telmeto.FreshTracking.install(context);

            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            main.showProduct(Product.MELDUNGEN_KARTE, true);
            Shadows.shadowOf(Looper.getMainLooper()).idle();

            Fragment legal = main.getSupportFragmentManager().findFragmentByTag(UserReportLegalFragment.class.getCanonicalName());
            assertTrue(legal instanceof UserReportLegalFragment);
            View continueButton = legal.requireView().findViewById(R.id.btn_continue);
            assertFalse(continueButton.isEnabled());
            legal.requireView().findViewById(R.id.legal_consent_check).performClick();
            assertTrue(storage.isUserReportWeatherLegalAccepted());
            continueButton.performClick();
            Shadows.shadowOf(Looper.getMainLooper()).idle();

            Fragment tabs = main.getSupportFragmentManager().findFragmentByTag(UserReportTabFragment.CLASS_NAME);
            assertNotNull(tabs);
            Fragment map = tabs.getChildFragmentManager().findFragmentByTag(CrowdsourcingFragment.TAG);
            assertTrue(map instanceof CrowdsourcingFragment);
            Field handlerField = CrowdsourcingFragment.class.getDeclaredField("overlayHandler");
            handlerField.setAccessible(true);
            CrowdsourcingOverlayHandlerStandIn overlay = (CrowdsourcingOverlayHandlerStandIn) handlerField.get(map);
            for (int i = 0; i < 150 && overlay.getMeldungen().isEmpty(); i++) {
                Thread.sleep(100);
                Shadows.shadowOf(Looper.getMainLooper()).idle();
            }
            boolean offenbach = false;
            for (CrowdsourcingMeldung meldung : overlay.getMeldungen()) {
                offenbach |= meldung.getMeldungId() == 1001 && "Offenbach am Main".equals(meldung.getPlace());
            }
            assertTrue(offenbach);
        }
    }
}
