/*
 * Walks the phenology map's plant filter through the shared test app. The map fragment is found by
 * tag among the host's children, and the test waits until its overlay handler holds reports before
 * the square image opens the filter screen. In that Compose list, typing "fag" keeps
 * Buchengewächse and drops Seifenbaumgewächse. Picking Buchengewächse sets the overlay's family to
 * FAGACEAE, and the map's filter text then shows the family's name. The overlay handler is read
 * from the fragment's private field by reflection.
 */
package app.solvotia.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static app.measurements.ui.StationSearchJourneyTest.await;
import static app.measurements.ui.StationSearchJourneyTest.click;
import static app.measurements.ui.StationSearchJourneyTest.clickable;
import static app.measurements.ui.StationSearchJourneyTest.withAction;

import android.view.View;
import android.widget.TextView;

import androidx.compose.ui.semantics.AccessibilityAction;
import androidx.compose.ui.semantics.SemanticsActions;
import androidx.compose.ui.semantics.SemanticsNode;
import androidx.compose.ui.text.AnnotatedString;
import androidx.fragment.app.Fragment;

import java.lang.reflect.Field;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.measurements.ui.StationSearchJourneyTest;
import app.milezo.ui.PhaenologyMapFragment;
import app.milezo.ui.SolvotiaFragment;
import de.weldaro.ixvilin.R;
import de.weldaro.ixvilin.db.StorageManager;
import de.weldaro.ixvilin.shared.map.CrowdsourcingOverlayHandlerStandIn;
import de.weldaro.ixvilin.util.Product;
import de.weldaro.ixvilin.warnings.WarnScreens;
import kotlin.jvm.functions.Function1;

/**
 * The plant filter of the phenology map lists the families of the loaded plant reports; the one
 * tapped filters the map's reports by its family and is named above the map.
 */
@RunWith(RobolectricTestRunner.class)
public class PlantFilterJourneyTest {

    @Test
    public void aFamilyOfTheLoadedReportsFiltersTheMap() throws Exception {
        try (WarnScreens app = new WarnScreens()) {
            StorageManager.getInstance(app.activity).changeUserReportPhaenoLegalAccepted(true);
            PhaenologyMapFragment host = app.open(Product.SOLVOTIA_KARTE, PhaenologyMapFragment.class);
            SolvotiaFragment map = (SolvotiaFragment) host.getChildFragmentManager().findFragmentByTag(SolvotiaFragment.Companion.getTag());
            // The filter lists the families of the loaded reports, so it is opened only after
            // reports have arrived.
            app.await(() -> !overlay(map).getMeldungen().isEmpty());
            map.requireView().findViewById(R.id.squareImage).performClick();

            // The filter screen is added to the activity's fragment manager, not the host's, and
            // is awaited there.
            app.await(() -> app.activity.getSupportFragmentManager().findFragmentByTag(SolvotiaPlantFilterFragment.Companion.getTag()) != null);
            View filter = app.activity.getSupportFragmentManager().findFragmentByTag(SolvotiaPlantFilterFragment.Companion.getTag()).requireView();
            // the families are found by their key: FAGACEAE (2002's oak), not SAPINDACEAE or POACEAE
            StationSearchJourneyTest.type(filter, "fag");
            // The supplier returns null until the node is there, so the wait also covers the
            // list's recomposition after typing.
            SemanticsNode beech = await(() -> clickable(filter, "Buchengewächse"));
            assertNull(clickable(filter, "Seifenbaumgewächse"));
            click(beech);

            // requireView below throws without a view, so the wait covers the view and the resumed
            // state as well as the applied family.
            app.await(() -> map.getView() != null && map.isResumed()
                    && "FAGACEAE".equals(overlay(map).getFamily()));
            TextView shownFilter = map.requireView().findViewById(R.id.textThree);
            assertEquals(View.VISIBLE, shownFilter.getVisibility());
            // The shown text is the family's display name, not its FAGACEAE key.
            assertEquals("Buchengewächse", shownFilter.getText().toString());
        }
    }

    private static CrowdsourcingOverlayHandlerStandIn overlay(Fragment map) {
        try {
            // getDeclaredField finds only fields declared on SolvotiaFragment itself, not on its
            // superclasses.
            Field handlerField = SolvotiaFragment.class.getDeclaredField("overlayHandler");
            // The field is private, so access must be opened before get.
            handlerField.setAccessible(true);
            return (CrowdsourcingOverlayHandlerStandIn) handlerField.get(map);
        } catch (ReflectiveOperationException e) {
            // A missing or inaccessible field fails the test as an AssertionError that carries the
            // cause.
            throw new AssertionError(e);
        }
    }
}
