package app.milezo.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import de.weldaro.ixvilin.controller.solvotia.history.items.SolvotiaReportHistoryViewType;
import de.weldaro.ixvilin.warnings.WarnScreens;
import solvotia.history.view.PhaenologyHistoryAdapter;

/**
 * J33 (own history tab): the phenology history lists the seasons the crowd server returns for this
 * device, the current one with its badges. Its tab host (PhaenologyMapFragment) waits on the map
 * tab, so the fragment is shown in MainActivity the way the host's tab shows it.
 */
@RunWith(RobolectricTestRunner.class)
public class SolvotiaReportHistoryJobTest {

    @Test
    public void theHistoryShowsThePhenologySeasons() throws Exception {
        try (WarnScreens app = new WarnScreens()) {
            RecyclerView list = app.show(SolvotiaReportHistoryFragment.Companion.newInstance()).requireView()
                    .findViewById(de.weldaro.ixvilin.R.id.recyclerView);
            PhaenologyHistoryAdapter adapter = (PhaenologyHistoryAdapter) list.getAdapter();
            app.await(() -> adapter.getItemCount() > 0);
            // winter 2026 (current): header, badges, "no reports yet"; fall 2026: header, "no reports yet"
            assertEquals(5, adapter.getItemCount());
            assertTrue(adapter.isSeasonHeader(0));
            assertEquals(SolvotiaReportHistoryViewType.SEASON_BADGES.ordinal(), adapter.getItemViewType(1));
            assertEquals(SolvotiaReportHistoryViewType.EMPTY.ordinal(), adapter.getItemViewType(2));
            assertTrue(adapter.isSeasonHeader(3));
        }
    }
}
