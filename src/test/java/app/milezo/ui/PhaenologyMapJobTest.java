package app.milezo.ui;

import static app.userreport.history.UserReportPublishJobTest.afterAFrame;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Field;
import java.util.HashSet;
import java.util.Set;

import app.userreport.history.UserReportMapJobTest;
import de.weldaro.ixvilin.R;
import de.weldaro.ixvilin.controller.solvotia.tabs.SolvotiaReportTab;
import de.weldaro.ixvilin.db.StorageManager;
import de.weldaro.ixvilin.shared.crowdsourcing.CrowdsourcingMeldung;
import de.weldaro.ixvilin.shared.map.CrowdsourcingOverlayHandlerStandIn;
import de.weldaro.ixvilin.util.Product;
import de.weldaro.ixvilin.views.TabBar;
import de.weldaro.ixvilin.warnings.WarnScreens;

/**
 * With the phenology consent given, the plant reports' product opens the report tabs; the
 * map tab puts the overview's plant reports on the map, each stage tab in the colour of its
 * reports' punctuality; a tapped report's panel closes with its close button; back from the plant
 * filter shows the map tab over the map again.
 */
@RunWith(RobolectricTestRunner.class)
public class PhaenologyMapJobTest {

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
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
            // the legend in the map's drawer: the stages, then the five colours from early to late, one under another
            UserReportMapJobTest.assertApart(map.requireView(), R.id.firstLabel, R.id.info_layout, R.id.detailLayout, R.id.secondLabel,
                    R.id.rowOne, R.id.rowTwo, R.id.rowThree, R.id.rowFour, R.id.rowFive);
            // a legend row's icon beside its name; the stage tabs high enough to tap
            View icon = map.requireView().findViewById(R.id.iconView);
            assertTrue(icon.getRight() <= ((View) icon.getParent()).findViewById(R.id.textView).getLeft());
            float dp = icon.getResources().getDisplayMetrics().density;
            assertTrue(((android.view.ViewGroup) map.requireView().findViewById(R.id.tabBar)).getChildAt(0).getHeight() >= 48 * dp);
            // each stage tab in the colour its reports' punctuality gives it; a tapped report's panel closes with its close button
            assertTabsDrawTheirColours(map.requireView().findViewById(R.id.tabBar));
            View panel = map.requireView().findViewById(R.id.contentLayout);
            UserReportMapJobTest.tapMarker(app, overlay, 2001, panel);
            app.tap(map.requireView().findViewById(R.id.detailCloseButton));
            assertNotEquals(View.VISIBLE, panel.getVisibility());
            // under the map's toolbar: the stage tabs, filter and info buttons, legend, time slider and add button, apart
            assertTrue(app.underTheMapToolbar(map.requireView().findViewById(R.id.tabBar)));
            UserReportMapJobTest.assertApart(map.requireView(), R.id.tabBar, R.id.squareImage, R.id.photoIcon, R.id.slidingDrawer,
                    R.id.animationScroller, R.id.detailActionButton);
            // the plant filter, then back: the plant map lies over the map again and a tap on its photos tab reaches it
            map.requireView().findViewById(R.id.squareImage).performClick();
            WarnScreens.idle();
            app.activity.onBackPressed();
            WarnScreens.idle();
            assertTrue(app.drawnOverTheMap(host.requireView()));
            app.tap(((TabLayout) host.requireView().findViewById(R.id.tabs)).getTabAt(SolvotiaReportTab.PHOTOS.ordinal()).view);
            assertTrue(WarnScreens.child(host, MilezoPhotosFragment.class) != null);
        }
    }

    /** Each unselected tab of the bar with a colour of its own draws it, multiplied onto the tab's ground; such tabs of two colours or more. */
    public static void assertTabsDrawTheirColours(TabBar bar) {
        int[] colours = ReflectionHelpers.getField(bar, "tabColors");
        android.graphics.Bitmap ground = android.graphics.BitmapFactory.decodeResource(bar.getResources(), R.drawable.tabbar_button_background);
        int grey = ground.getPixel(ground.getWidth() / 2, ground.getHeight() / 2);
        Set<Integer> checked = new HashSet<>();
        for (int i = 0; i < colours.length; i++) {
            if (i == bar.getSelectedTab() || colours[i] == -1) continue;
            android.graphics.Bitmap tab = WarnScreens.drawn(bar.getTab(i));
            int drawn = tab.getPixel(tab.getWidth() / 8, tab.getHeight() / 2);
            for (int shift = 0; shift < 24; shift += 8) {
                assertEquals("tab " + i + ": " + Integer.toHexString(drawn) + " for " + Integer.toHexString(colours[i]),
                        (grey >> shift & 255) * (colours[i] >> shift & 255) / 255f, drawn >> shift & 255, 2);
            }
            checked.add(colours[i]);
        }
        assertTrue(checked.size() > 1);
    }

    /** Plant reports: after a failed first load (the server down) the error text reads whole; its retry, the server up again, loads the plant reports. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aFailedLoadsErrorTextShowsWholeAndItsRetryLoads() throws Exception {
        try (WarnScreens app = new WarnScreens()) {
            StorageManager.getInstance(app.activity).changeUserReportPhaenoLegalAccepted(true);
            app.server.stop();
            PhaenologyMapFragment host = app.open(Product.SOLVOTIA_KARTE, PhaenologyMapFragment.class);
            Fragment map = host.getChildFragmentManager().findFragmentByTag(SolvotiaFragment.Companion.getTag());
            CrowdsourcingOverlayHandlerStandIn overlay = ReflectionHelpers.getField(map, "overlayHandler");
            UserReportMapJobTest.retriesAWholeError(app, map.requireView().findViewById(R.id.errorView), () -> !overlay.getMeldungen().isEmpty());
        }
    }

    /** The plant reports' photos tab: a grid of the overview's plant reports that have a photo, each cell's texts apart. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void thePhotosTabShowsTheReportsWithAPhoto() throws Exception {
        try (WarnScreens app = new WarnScreens()) {
            StorageManager.getInstance(app.activity).changeUserReportPhaenoLegalAccepted(true);
            PhaenologyMapFragment host = app.open(Product.SOLVOTIA_KARTE, PhaenologyMapFragment.class);
            TabLayout tabs = host.requireView().findViewById(R.id.tabs);
            tabs.getTabAt(SolvotiaReportTab.PHOTOS.ordinal()).view.performClick();
            app.await(() -> WarnScreens.child(host, MilezoPhotosFragment.class) != null
                    && WarnScreens.child(host, MilezoPhotosFragment.class).getView() != null);
            RecyclerView grid = WarnScreens.child(host, MilezoPhotosFragment.class).requireView().findViewById(R.id.reports_photos_list);
            app.await(() -> grid.getAdapter().getItemCount() == 2);
            // the grid under the map toolbar; its filter button shows its icon
            assertTrue(app.underTheMapToolbar(grid));
            com.google.android.material.floatingactionbutton.FloatingActionButton filter = WarnScreens.child(host, MilezoPhotosFragment.class).requireView().findViewById(R.id.filter_button);
            assertTrue(filter.getDrawable() != null && filter.getContentDescription() != null);
            // Hamburg's (2001) and Berlin's (2002) reports have a photo, München's (2003) none
            StringBuilder shown = new StringBuilder();
            for (int i = 0; i < 2; i++) {
                int at = i;
                grid.scrollToPosition(at);
                app.await(afterAFrame(() -> grid.findViewHolderForAdapterPosition(at) != null));
                View card = grid.findViewHolderForAdapterPosition(at).itemView;
                UserReportMapJobTest.assertApart(card, R.id.textView1, R.id.textView2, R.id.textView3, R.id.textView4);
                assertTrue("the report time lies in the past", WarnScreens.showsText(card.findViewById(R.id.textView3), " ago"));
                for (String place : new String[] {"Hamburg", "Berlin", "München"}) {
                    if (WarnScreens.showsText(card, place)) {
                        shown.append(place).append(' ');
                    }
                }
            }
            assertTrue(shown.toString(), shown.toString().contains("Hamburg") && shown.toString().contains("Berlin"));
            assertFalse(shown.toString().contains("München"));
        }
    }

}
