package app.milezo.ui;

import static org.junit.Assert.assertTrue;

import androidx.fragment.app.Fragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.HashSet;
import java.util.Set;

import de.weldaro.ixvilin.db.StorageManager;
import de.weldaro.ixvilin.shared.crowdsourcing.CrowdsourcingMeldung;
import de.weldaro.ixvilin.shared.map.CrowdsourcingOverlayHandlerStandIn;
import de.weldaro.ixvilin.util.Product;
import de.weldaro.ixvilin.warnings.WarnScreens;

/**
 * J33: with the phenology consent given, the plant reports' product opens the report tabs; the
 * map tab puts the overview's plant reports on the map.
 */
@RunWith(RobolectricTestRunner.class)
public class PhaenologyMapJobTest {

    @Test
    public void theMapTabShowsTheOverviewsPlantReports() throws Exception {
        try (WarnScreens app = new WarnScreens()) {
            // consent given earlier on the consent screen
            StorageManager.getInstance(app.activity).changeUserReportPhaenoLegalAccepted(true);
            PhaenologyMapFragment host = app.open(Product.SOLVOTIA_KARTE, PhaenologyMapFragment.class);
            Fragment map = host.getChildFragmentManager().findFragmentByTag(SolvotiaFragment.Companion.getTag());
            assertTrue(map instanceof SolvotiaFragment);
            Field handlerField = SolvotiaFragment.class.getDeclaredField("overlayHandler");
            handlerField.setAccessible(true);
            CrowdsourcingOverlayHandlerStandIn overlay = (CrowdsourcingOverlayHandlerStandIn) handlerField.get(map);
            app.await(() -> !overlay.getMeldungen().isEmpty());
            Set<Long> ids = new HashSet<>();
            for (CrowdsourcingMeldung meldung : overlay.getMeldungen()) {
                ids.add(meldung.getMeldungId());
            }
            // the three plant reports of data/static/v16/solvotia_overview.json
            assertTrue(ids.containsAll(Set.of(2001L, 2002L, 2003L)));
        }
    }
}
