package app.userreport.history;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.fragment.app.Fragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

import de.weldaro.ixvilin.R;
import de.weldaro.ixvilin.crowdsourcing.weather.UserReportLegalFragment;
import de.weldaro.ixvilin.db.StorageManager;
import de.weldaro.ixvilin.shared.crowdsourcing.CrowdsourcingMeldung;
import de.weldaro.ixvilin.shared.map.CrowdsourcingOverlayHandlerStandIn;
import de.weldaro.ixvilin.util.Product;
import de.weldaro.ixvilin.warnings.WarnScreens;

/**
 * J30: the weather reports' product opens the consent screen first; once the user ticks the
 * consent, continue opens the report tabs, whose map tab puts the overview's reports on the map.
 */
@RunWith(RobolectricTestRunner.class)
public class UserReportMapJobTest {

    @Test
    public void consentThenTheMapShowsTheOverviewsReports() throws Exception {
        try (WarnScreens app = new WarnScreens()) {
            UserReportLegalFragment legal = app.open(Product.MELDUNGEN_KARTE, UserReportLegalFragment.class);
            View continueButton = legal.requireView().findViewById(R.id.btn_continue);
            assertFalse(continueButton.isEnabled());
            legal.requireView().findViewById(R.id.legal_consent_check).performClick();
            assertTrue(StorageManager.getInstance(app.activity).isUserReportWeatherLegalAccepted());
            continueButton.performClick();
            WarnScreens.idle();

            Fragment tabs = app.activity.getSupportFragmentManager().findFragmentByTag(UserReportTabFragment.CLASS_NAME);
            assertNotNull(tabs);
            Fragment map = tabs.getChildFragmentManager().findFragmentByTag(CrowdsourcingFragment.TAG);
            assertTrue(map instanceof CrowdsourcingFragment);
            Field handlerField = CrowdsourcingFragment.class.getDeclaredField("overlayHandler");
            handlerField.setAccessible(true);
            CrowdsourcingOverlayHandlerStandIn overlay = (CrowdsourcingOverlayHandlerStandIn) handlerField.get(map);
            app.await(() -> !overlay.getMeldungen().isEmpty());
            boolean offenbach = false;
            for (CrowdsourcingMeldung meldung : overlay.getMeldungen()) {
                offenbach |= meldung.getMeldungId() == 1001 && "Offenbach am Main".equals(meldung.getPlace());
            }
            assertTrue(offenbach);
        }
    }
}
