/*
 * Walks the phenology report flow through the shared test app, with the legal acceptance stored
 * first. The report map's first stage opens the detail screen, and the last row of its plant list
 * is the stage's "other plant" entry. Tapping that entry opens the Compose plant search, which is
 * driven through semantics helpers shared with the station search test. The query "hasel" must
 * drop Stieleiche and Rosskastanie and keep Hasel. The tapped plant is then read from the
 * activity's report view model.
 */
package app.solvotia.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static app.measurements.ui.StationSearchJourneyTest.await;
import static app.measurements.ui.StationSearchJourneyTest.click;
import static app.measurements.ui.StationSearchJourneyTest.clickable;
import static app.measurements.ui.StationSearchJourneyTest.withAction;

import android.view.View;
import android.view.ViewGroup;

import androidx.compose.ui.semantics.AccessibilityAction;
import androidx.compose.ui.semantics.SemanticsActions;
import androidx.compose.ui.semantics.SemanticsNode;
import androidx.compose.ui.text.AnnotatedString;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.measurements.ui.StationSearchJourneyTest;
import app.milezo.ui.MilezoReportDetailFragment;
import app.milezo.ui.PhaenoReportMapFragment;
import app.milezo.ui.SolvotiaReportInformationViewModel;
import app.milezo.ui.SolvotiaReportPublishFragment;
import de.weldaro.ixvilin.R;
import de.weldaro.ixvilin.controller.solvotia.SolvotiaReportStage;
import de.weldaro.ixvilin.db.StorageManager;
import de.weldaro.ixvilin.util.Product;
import de.weldaro.ixvilin.warnings.WarnScreens;
import kotlin.jvm.functions.Function1;

/**
 * The "other plant" card of a stage opens the Compose plant search: the server's plants are
 * narrowed to the typed query, and the plant tapped is what the publish screen gets to send.
 */
@RunWith(RobolectricTestRunner.class)
public class OtherPlantSearchJourneyTest {

    @Test
    public void aPlantFoundByItsNameIsHandedToThePublishScreen() throws Exception {
        try (WarnScreens app = new WarnScreens()) {
            StorageManager.getInstance(app.activity).changeUserReportPhaenoLegalAccepted(true);
            PhaenoReportMapFragment stages = app.open(Product.SOLVOTIA_ERFASSEN, PhaenoReportMapFragment.class);
            ((ViewGroup) stages.requireView().findViewById(R.id.solvotiaReportStagesContainer)).getChildAt(0).performClick();
            // The detail screen is added by a fragment transaction, so it is awaited by its tag.
            app.await(() -> app.activity.getSupportFragmentManager().findFragmentByTag(MilezoReportDetailFragment.TAG) != null);
            RecyclerView plants = app.activity.getSupportFragmentManager().findFragmentByTag(MilezoReportDetailFragment.TAG)
                    .requireView().findViewById(R.id.plants_list);
            SolvotiaReportStage stage = SolvotiaReportStage.getReportStages().iterator().next();
            // Position 0 of the adapter is a header, so phase i sits at position i+1. With five
            // phases, the last one (index 4) is at adapter position 5, which equals the phase
            // count.
            int other = stage.getPlantPhases().size(); // the stage's last phase is its "other plant" (after the header)
            assertEquals(true, stage.getPlantPhases().get(other - 1).isOtherPlantType());
            // A RecyclerView binds holders only near the visible window, so it scrolls there first
            // and then waits for the holder.
            plants.scrollToPosition(other);
            app.await(() -> plants.findViewHolderForAdapterPosition(other) != null);
            plants.findViewHolderForAdapterPosition(other).itemView.performClick();

            app.await(() -> app.activity.getSupportFragmentManager().findFragmentByTag(SolvotiaSearchOtherPlantFragment.CLASS_NAME) != null);
            View search = app.activity.getSupportFragmentManager().findFragmentByTag(SolvotiaSearchOtherPlantFragment.CLASS_NAME).requireView();
            // Waiting for Stieleiche makes sure the server's plants are listed before anything is
            // typed.
            await(() -> clickable(search, "Stieleiche"));
            StationSearchJourneyTest.type(search, "hasel");
            // Stieleiche's node disappearing shows the query has been applied; until then the
            // supplier returns null and the wait goes on.
            SemanticsNode hasel = await(() -> clickable(search, "Stieleiche") == null ? clickable(search, "Hasel") : null);
            // Rosskastanie must also be filtered out; Hasel is the only plant checked to remain.
            assertNull(clickable(search, "Rosskastanie"));
            click(hasel);

            // The publish screen appears only after the tap has been handled, so its tag is
            // awaited before reading the choice.
            app.await(() -> app.activity.getSupportFragmentManager().findFragmentByTag(SolvotiaReportPublishFragment.Companion.getTAG()) != null);
            // Fetched from the activity's view model store, where the test expects the chosen
            // plant to be held.
            SolvotiaReportInformationViewModel report = new ViewModelProvider(app.activity).get(SolvotiaReportInformationViewModel.class);
            // The plant key of the tapped plant is the upper-case "HASEL".
            assertEquals("HASEL", report.getPlant().getSearchResult().getPlantKey());
        }
    }

}
