package app.milezo.ui;

import static app.userreport.history.UserReportPublishJobTest.afterAFrame;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;

import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;

import app.userreport.history.UserReportHistoryJobTest;
import app.userreport.history.UserReportMapJobTest;
import de.weldaro.ixvilin.R;
import de.weldaro.ixvilin.controller.solvotia.SolvotiaPunctuality;
import de.weldaro.ixvilin.controller.solvotia.SolvotiaReportPlantPhase;
import de.weldaro.ixvilin.controller.solvotia.SolvotiaReportStage;
import de.weldaro.ixvilin.controller.solvotia.history.items.SolvotiaReportHistoryViewType;
import de.weldaro.ixvilin.controller.solvotia.tabs.SolvotiaReportTab;
import de.weldaro.ixvilin.db.StorageManager;
import de.weldaro.ixvilin.db.items.SolvotiaReport;
import de.weldaro.ixvilin.model.CrowdsourcingPositionSource;
import de.weldaro.ixvilin.model.CrowdsourcingTimeStampSource;
import de.weldaro.ixvilin.shared.map.Ort;
import de.weldaro.ixvilin.stubserver.StubServer;
import de.weldaro.ixvilin.util.Product;
import de.weldaro.ixvilin.views.crowdsourcing.SolvotiaBadgeView;
import de.weldaro.ixvilin.views.crowdsourcing.SolvotiaReportTypeView;
import de.weldaro.ixvilin.warnings.WarnScreens;
import solvotia.history.view.PhaenologyHistoryAdapter;

/**
 * The plant reports' own history tab: the phenology history, reached through the plant reports' product and
 * its history tab (after the report form and back), lists the seasons the crowd server returns
 * for this device, the current one with its badges; a report sent from this device shows in its
 * season to the end of its last day.
 */
@RunWith(RobolectricTestRunner.class)
public class SolvotiaReportHistoryJobTest {

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theHistoryShowsThePhenologySeasons() throws Exception {
        try (AutoCloseable phone = UserReportHistoryJobTest.phoneInBerlin(); WarnScreens app = new WarnScreens()) {
            // a horse chestnut leaf colouring report sent from this device in the last hour of the season before, which the server doesn't list
            Calendar time = GregorianCalendar.from(StubServer.seasonStart().atStartOfDay(ZoneId.systemDefault()).minusHours(1));
            Ort berlin = WarnScreens.place("Berlin");
            StorageManager.getInstance(app.activity).addOwnSolvotiaReport(new SolvotiaReport(time.getTimeInMillis(), null, "device", time,
                    CrowdsourcingPositionSource.CURRENT_POSITION, CrowdsourcingTimeStampSource.CURRENT_TIME, berlin.getLat(), berlin.getLon(),
                    berlin.getLat(), berlin.getLon(), berlin.getName(), SolvotiaReportStage.BLATTVERFAERBUNG, SolvotiaReportPlantPhase.ROSSKASTANIE_BLATTVERFAERBUNG, null,
                    "NORMAL", "android", "android-test", 4711L, null, null, null, SolvotiaPunctuality.UNKNOWN, null, null, null, null, null, null));
            StorageManager.getInstance(app.activity).changeUserReportPhaenoLegalAccepted(true);
            PhaenologyMapFragment host = app.open(Product.SOLVOTIA_KARTE, PhaenologyMapFragment.class);
            // the report form from the plant map, then back: a tap on the history tab reaches it
            WarnScreens.child(host, SolvotiaFragment.class).requireView().findViewById(R.id.detailActionButton).performClick();
            WarnScreens.idle();
            app.activity.onBackPressed();
            WarnScreens.idle();
            app.tap(((TabLayout) host.requireView().findViewById(R.id.tabs)).getTabAt(SolvotiaReportTab.HISTORY.ordinal()).view);
            app.await(() -> WarnScreens.child(host, SolvotiaReportHistoryFragment.class) != null
                    && WarnScreens.child(host, SolvotiaReportHistoryFragment.class).getView() != null);
            RecyclerView list = WarnScreens.child(host, SolvotiaReportHistoryFragment.class).requireView()
                    .findViewById(R.id.recyclerView);
            PhaenologyHistoryAdapter adapter = (PhaenologyHistoryAdapter) list.getAdapter();
            app.await(() -> adapter.getItemCount() > 0);
            // winter 2026 (current): header, badges, "no reports yet"; fall 2026: header, badges, the device's own report
            assertEquals(6, adapter.getItemCount());
            assertTrue(adapter.isSeasonHeader(0));
            assertEquals(SolvotiaReportHistoryViewType.SEASON_BADGES.ordinal(), adapter.getItemViewType(1));
            assertEquals(SolvotiaReportHistoryViewType.EMPTY.ordinal(), adapter.getItemViewType(2));
            assertTrue(adapter.isSeasonHeader(3));
            assertEquals(SolvotiaReportHistoryViewType.REPORT.ordinal(), adapter.getItemViewType(5));
            // the winter badges of seasons_phaeno.json: leaf fall at level 1, harvest and blossom none yet
            app.await(afterAFrame(() -> list.findViewHolderForAdapterPosition(1) != null));
            List<Integer> ranks = new ArrayList<>();
            collectRanks(list.findViewHolderForAdapterPosition(1).itemView, ranks);
            assertEquals(3, ranks.size());
            assertEquals(1, ranks.stream().filter(r -> r == R.drawable.rank_bakery_flat).count());
            assertEquals(2, ranks.stream().filter(r -> r == 0).count());
            // the Flow of the second container lays its two badges side by side
            ViewGroup second = list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.container_second);
            // each caption stands above its badge group
            View caption = list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.flow_text_second);
            assertTrue(caption.getBottom() <= second.getTop() && caption.getTop() >= ((View) second.getParent()).findViewById(R.id.container_first).getBottom());
            assertTrue(second.getChildAt(1).getRight() <= second.getChildAt(2).getLeft());
            // each badge's count lies on its circle, drawn over it
            for (int i = 1; i <= 2; i++) {
                View count = second.getChildAt(i).findViewById(R.id.phone_report_type_text);
                ImageView circle = ((SolvotiaReportTypeView) second.getChildAt(i).findViewById(R.id.phone_report_type_view)).getBackgroundImageView();
                assertTrue(count.getWidth() > 0 && UserReportMapJobTest.onScreen(circle).contains(UserReportMapJobTest.onScreen(count)) && circle.getDrawable() != null);
                assertTrue(((ViewGroup) count.getParent()).indexOfChild(count) > ((ViewGroup) count.getParent()).indexOfChild((View) circle.getParent().getParent()));
            }
            // the list hides the map on its ground, under the map's toolbar, which stays in sight
            View screen = WarnScreens.child(host, SolvotiaReportHistoryFragment.class).requireView();
            assertTrue(app.hidesTheMap(screen) && app.underTheMapToolbar(screen));
        }
    }

    /** The rank icon of each badge under the view (0 where it shows none). */
    private static void collectRanks(View view, List<Integer> ranks) {
        if (view instanceof SolvotiaBadgeView) {
            Drawable icon = ((ImageView) view.findViewById(R.id.phone_report_type_image)).getDrawable();
            ranks.add(icon == null ? 0 : Shadows.shadowOf(icon).getCreatedFromResId());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectRanks(((ViewGroup) view).getChildAt(i), ranks);
            }
        }
    }
}
