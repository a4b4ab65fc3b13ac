package app.userreport.history;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Field;

import app.home.PushSettingsJourneyTest;
import app.warning.ui.WarningFragment;
import de.weldaro.ixvilin.R;
import de.weldaro.ixvilin.controller.userreport.UserReportType;
import de.weldaro.ixvilin.controller.userreport.photos.filter.PhotoFilterBottomSheetFragment;
import de.weldaro.ixvilin.controller.userreport.tabs.UserReportTab;
import de.weldaro.ixvilin.crowdsourcing.weather.UserReportLegalFragment;
import de.weldaro.ixvilin.db.StorageManager;
import de.weldaro.ixvilin.shared.crowdsourcing.CrowdsourcingMeldung;
import de.weldaro.ixvilin.shared.map.CrowdsourcingOverlayHandlerStandIn;
import de.weldaro.ixvilin.stubserver.StubServer;
import de.weldaro.ixvilin.util.Product;
import de.weldaro.ixvilin.views.FloatingErrorView;
import de.weldaro.ixvilin.views.crowdsourcing.CrowdsourcingPhotoFilterTypeView;
import de.weldaro.ixvilin.warnings.WarnScreens;

/**
 * The weather reports' product opens the consent screen first; once the user ticks the
 * consent, continue opens the report tabs, whose map tab puts the overview's reports on the map;
 * back from "Meldung erfassen" shows the tabs over the map again.
 */
@RunWith(RobolectricTestRunner.class)
public class UserReportMapJobTest {

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void consentThenTheMapShowsTheOverviewsReports() throws Exception {
        try (WarnScreens app = new WarnScreens()) {
            UserReportLegalFragment legal = app.open(Product.MELDUNGEN_KARTE, UserReportLegalFragment.class);
            View continueButton = legal.requireView().findViewById(R.id.btn_continue);
            assertFalse(continueButton.isEnabled());
            consent(app, legal, R.id.legal_consent_check);
            assertTrue(StorageManager.getInstance(app.activity).isUserReportWeatherLegalAccepted());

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
            // "Meldung erfassen", then back: the tabs lie over the map again and a tap reaches them; the photos tab's grid shows over the map
            map.requireView().findViewById(R.id.bottomPanelButtonLayout).performClick();
            WarnScreens.idle();
            app.activity.onBackPressed();
            WarnScreens.idle();
            app.tap(((TabLayout) tabs.requireView().findViewById(R.id.tabs)).getTabAt(UserReportTab.PHOTOS.ordinal()).view);
            app.await(() -> WarnScreens.child(tabs, UserReportPhotosFragment.class) != null && WarnScreens.child(tabs, UserReportPhotosFragment.class).getView() != null);
            assertTrue(app.drawnOverTheMap(WarnScreens.child(tabs, UserReportPhotosFragment.class).requireView()));
        }
    }

    /**
     * A tapped report's panel shows its question, category, value, photo, place, date and action apart, above the add button;
     * its close button hides it, and so does a sent abuse report of the report.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aTappedReportsPanelShowsItsTextsApart() throws Exception {
        try (WarnScreens app = new WarnScreens()) {
            StorageManager.getInstance(app.activity).changeUserReportWeatherLegalAccepted(true);
            UserReportTabFragment tabs = app.open(Product.MELDUNGEN_KARTE, UserReportTabFragment.class);
            Fragment map = tabs.getChildFragmentManager().findFragmentByTag(CrowdsourcingFragment.TAG);
            Field handlerField = CrowdsourcingFragment.class.getDeclaredField("overlayHandler");
            handlerField.setAccessible(true);
            CrowdsourcingOverlayHandlerStandIn overlay = (CrowdsourcingOverlayHandlerStandIn) handlerField.get(map);
            app.await(() -> !overlay.getMeldungen().isEmpty());
            // the category tabs and the filter button, with its icon, stand under the map's toolbar; a tap on it keeps the reports with a photo
            View root = map.requireView();
            assertTrue(app.underTheMapToolbar(root.findViewById(R.id.cat_tabs)));
            assertApart(root, R.id.cat_tabs, R.id.filterButton);
            assertNotNull(((android.widget.ImageView) root.findViewById(R.id.filterButton)).getDrawable());
            app.tap(root.findViewById(R.id.filterButton));
            assertTrue(overlay.getPhotoFilter());
            View panel = root.findViewById(R.id.crowdsourcingBottomLayout);
            tapMarker(app, overlay, 1001, panel);
            assertTrue(WarnScreens.showsText(root.findViewById(R.id.crowdsourcingPlace), "Offenbach am Main"));
            // the photo's load ends and the panel is laid out anew
            Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
            assertApart(root, R.id.crowdsourcingHeader, R.id.crowdsourcingTitle, R.id.crowdsourcingAttribute, R.id.crowdsourcingPhoto,
                    R.id.crowdsourcingPlace, R.id.crowdsourcingDate, R.id.crowdsourcingAction, R.id.bottomPanelButtonLayout);
            // each of them, "Melden" too, lies whole in the window, none cut off by the panel's edge
            for (int id : new int[] {R.id.crowdsourcingHeader, R.id.crowdsourcingTitle, R.id.crowdsourcingAttribute, R.id.crowdsourcingPhoto,
                    R.id.crowdsourcingPlace, R.id.crowdsourcingDate, R.id.crowdsourcingAction}) {
                assertTrue(root.getResources().getResourceEntryName(id) + " is cut off", WarnScreens.shownWhole(root.findViewById(id)));
            }
            app.tap(root.findViewById(R.id.backButton));
            assertNotEquals(View.VISIBLE, panel.getVisibility());
            tapMarker(app, overlay, 1001, panel);
            // "Melden": the reasons, close and send, worded and apart; a touched reason and send report it
            app.tap(root.findViewById(R.id.crowdsourcingAction));
            ReportReasonDialog dialog = (ReportReasonDialog) tabs.getChildFragmentManager().findFragmentByTag(ReportReasonDialog.TAG);
            View reasons = dialog.requireView();
            assertApart(reasons, R.id.image_checkbox, R.id.meteo_checkbox, R.id.close_button, R.id.report_button);
            assertWorded(reasons, R.id.image_checkbox, R.id.meteo_checkbox, R.id.close_button, R.id.report_button);
            WarnScreens.tap(dialog.requireDialog().getWindow(), reasons.findViewById(R.id.image_checkbox));
            WarnScreens.tap(dialog.requireDialog().getWindow(), reasons.findViewById(R.id.report_button));
            StorageManager storage = StorageManager.getInstance(app.activity);
            app.await(() -> !storage.getAllUserReportReports().isEmpty());
            assertEquals(1001L, storage.getAllUserReportReports().get(0).getMeldungId());
            app.await(() -> panel.getVisibility() != View.VISIBLE);
            // the sending dialog, the report sent, says it was sent
            View sent = tabs.getChildFragmentManager().findFragmentByTag(WarningFragment.TAG).requireView();
            app.await(() -> sent.findViewById(R.id.dialog_content).getVisibility() == View.VISIBLE);
            assertEquals("Meldung senden / Die Meldung wurde gesendet. / Schließen", UserReportPublishJobTest.doneTexts(sent));
        }
    }

    /** A report's like, the reports loaded anew with it counted: the panel shows the count, a tap on the heart takes the like off it. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aLikeCountedByTheServerIsTakenOff() throws Exception {
        try (WarnScreens app = new WarnScreens()) {
            StorageManager storage = StorageManager.getInstance(app.activity);
            storage.changeUserReportWeatherLegalAccepted(true);
            UserReportTabFragment tabs = app.open(Product.MELDUNGEN_KARTE, UserReportTabFragment.class);
            Fragment map = tabs.getChildFragmentManager().findFragmentByTag(CrowdsourcingFragment.TAG);
            assertEquals("3", tapLike(app, map, "2"));
            app.await(() -> storage.hasLikedReport(1001));
            // "Meldung erfassen" and back load the reports anew, the server counting the like
            map.requireView().findViewById(R.id.bottomPanelButtonLayout).performClick();
            WarnScreens.idle();
            app.activity.onBackPressed();
            app.await(() -> storage.getLikeCountChanges().isEmpty());
            assertEquals("2", tapLike(app, map, "3"));
        }
    }

    /** A tap on the heart in the panel of report 1001 (its marker tapped once the map shows the reports), which shows the count first: the count then. */
    private static String tapLike(WarnScreens app, Fragment map, String shown) throws Exception {
        CrowdsourcingOverlayHandlerStandIn overlay = ReflectionHelpers.getField(map, "overlayHandler");
        app.await(() -> !overlay.getMeldungen().isEmpty());
        View photo = map.requireView().findViewById(R.id.crowdsourcingPhoto);
        tapMarker(app, overlay, 1001, map.requireView().findViewById(R.id.crowdsourcingBottomLayout));
        assertEquals(shown, ((TextView) photo.findViewById(R.id.itemTitle)).getText().toString());
        app.tap(photo.findViewById(R.id.closeButton));
        return ((TextView) photo.findViewById(R.id.itemTitle)).getText().toString();
    }

    /** A tap on the marker of the report with the id, as the overlay reports it, until the screen shows the report's panel. */
    public static void tapMarker(WarnScreens app, CrowdsourcingOverlayHandlerStandIn overlay, long id, View panel) throws InterruptedException {
        overlay.click(overlay.getMeldungen().stream().filter(m -> m.getMeldungId() == id).findFirst().get());
        app.await(UserReportPublishJobTest.afterAFrame(() -> panel.getVisibility() == View.VISIBLE));
    }

    /** Weather reports: after a failed first load (the server down) the error text reads whole; its retry, the server up again, loads the reports. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aFailedLoadsErrorTextShowsWholeAndItsRetryLoads() throws Exception {
        try (WarnScreens app = new WarnScreens()) {
            StorageManager.getInstance(app.activity).changeUserReportWeatherLegalAccepted(true);
            app.server.stop();
            UserReportTabFragment tabs = app.open(Product.MELDUNGEN_KARTE, UserReportTabFragment.class);
            Fragment map = tabs.getChildFragmentManager().findFragmentByTag(CrowdsourcingFragment.TAG);
            CrowdsourcingOverlayHandlerStandIn overlay = ReflectionHelpers.getField(map, "overlayHandler");
            retriesAWholeError(app, map.requireView().findViewById(R.id.errorViewFloating), () -> !overlay.getMeldungen().isEmpty());
        }
    }

    /** A report's abuse report whose send failed (the server down) is sent by the sending dialog's retry, the server up again. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aFailedAbuseReportIsSentByItsRetry() throws Exception {
        try (WarnScreens app = new WarnScreens()) {
            StorageManager storage = StorageManager.getInstance(app.activity);
            storage.changeUserReportWeatherLegalAccepted(true);
            UserReportTabFragment tabs = app.open(Product.MELDUNGEN_KARTE, UserReportTabFragment.class);
            Fragment map = tabs.getChildFragmentManager().findFragmentByTag(CrowdsourcingFragment.TAG);
            CrowdsourcingOverlayHandlerStandIn overlay = ReflectionHelpers.getField(map, "overlayHandler");
            app.await(() -> !overlay.getMeldungen().isEmpty());
            View root = map.requireView();
            tapMarker(app, overlay, 1001, root.findViewById(R.id.crowdsourcingBottomLayout));
            app.tap(root.findViewById(R.id.crowdsourcingAction));
            ReportReasonDialog dialog = (ReportReasonDialog) tabs.getChildFragmentManager().findFragmentByTag(ReportReasonDialog.TAG);
            WarnScreens.tap(dialog.requireDialog().getWindow(), dialog.requireView().findViewById(R.id.image_checkbox));
            app.server.stop();
            WarnScreens.tap(dialog.requireDialog().getWindow(), dialog.requireView().findViewById(R.id.report_button));
            View sending = tabs.getChildFragmentManager().findFragmentByTag(WarningFragment.TAG).requireView();
            app.await(UserReportPublishJobTest.afterAFrame(() -> sending.findViewById(R.id.dialog_secondary_button).getVisibility() == View.VISIBLE));
            try (StubServer again = StubServer.start(app.server.port(), null)) {
                sending.findViewById(R.id.dialog_primary_button).performClick();
                app.await(() -> !storage.getAllUserReportReports().isEmpty());
                app.await(UserReportPublishJobTest.afterAFrame(() -> sending.findViewById(R.id.dialog_secondary_button).getVisibility() != View.VISIBLE));
                assertEquals("Meldung senden / Die Meldung wurde gesendet. / Schließen", UserReportPublishJobTest.doneTexts(sending));
            }
        }
    }

    /** A shown error's text, once laid out: whole in the window, its lines within its height. */
    public static TextView wholeErrorText(WarnScreens app, FloatingErrorView error) throws Exception {
        app.await(UserReportPublishJobTest.afterAFrame(() -> error.isErrorVisible() && error.getHeight() > 0));
        TextView text = (TextView) ((ViewGroup) error.getChildAt(0)).getChildAt(0);
        assertTrue(WarnScreens.shownWhole(text) && text.getLayout().getHeight() <= text.getHeight() - text.getCompoundPaddingTop() - text.getCompoundPaddingBottom());
        return text;
    }

    /** A map's shown error: its text whole; a tap on its retry, the server up again, loads what failed (until loaded holds). */
    public static void retriesAWholeError(WarnScreens app, FloatingErrorView error, java.util.function.BooleanSupplier loaded) throws Exception {
        wholeErrorText(app, error);
        try (StubServer again = StubServer.start(app.server.port(), null)) {
            app.tap(error.findViewById(R.id.d_error_retry));
            app.await(loaded);
        }
    }

    /**
     * The consent page under its toolbar: its text, the box, the terms link (a tap opens the terms)
     * and continue, worded and apart; a touch on the box, then on continue, goes on.
     */
    public static void consent(WarnScreens app, UserReportLegalFragment legal, int box) {
        View page = legal.requireView();
        PushSettingsJourneyTest.assertToolbarOnTop(page, (View) page.findViewById(R.id.legal_info_text).getParent().getParent());
        assertApart(page, R.id.legal_info_text, box, R.id.legal_terms_link, R.id.btn_continue);
        assertWorded(page, R.id.legal_info_text, box, R.id.legal_terms_link, R.id.btn_continue);
        app.tap(page.findViewById(R.id.legal_terms_link));
        assertEquals(android.content.Intent.ACTION_VIEW, Shadows.shadowOf(app.activity).getNextStartedActivity().getAction());
        app.tap(page.findViewById(box));
        app.tap(page.findViewById(R.id.btn_continue));
    }

    /** The text views of the ids each show a text. */
    public static void assertWorded(View root, int... ids) {
        for (int id : ids) {
            assertFalse(root.getResources().getResourceEntryName(id) + " has no word", ((android.widget.TextView) root.findViewById(id)).getText().toString().isEmpty());
        }
    }

    /** The view's bounds on screen. */
    public static android.graphics.Rect onScreen(View view) {
        int[] at = new int[2];
        view.getLocationOnScreen(at);
        return new android.graphics.Rect(at[0], at[1], at[0] + view.getWidth(), at[1] + view.getHeight());
    }

    /** The views of the ids have a size on screen and none lies on another. */
    public static void assertApart(View root, int... ids) {
        android.graphics.Rect[] rects = new android.graphics.Rect[ids.length];
        for (int i = 0; i < ids.length; i++) {
            rects[i] = onScreen(root.findViewById(ids[i]));
            assertFalse(root.getResources().getResourceEntryName(ids[i]) + " has no size", rects[i].isEmpty());
            for (int j = 0; j < i; j++) {
                assertFalse(root.getResources().getResourceEntryName(ids[i]) + " lies on " + root.getResources().getResourceEntryName(ids[j])
                        + " " + rects[i] + rects[j], android.graphics.Rect.intersects(rects[i], rects[j]));
            }
        }
    }

    /**
     * The weather reports' photos tab: a cell for each weather report of the overview with a photo (Offenbach's
     * black ice, München's snowfall; Hamburg's rain has none); the filter's snowfall type leaves
     * München's alone.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void thePhotosTabShowsTheReportPhotosAndFollowsTheFilter() throws Exception {
        try (WarnScreens app = new WarnScreens()) {
            RecyclerView grid = photoGrid(app, 2);
            assertTrue(app.drawnOverTheMap(grid));
            assertTrue(cellShows(app, grid, 0, "München") || cellShows(app, grid, 1, "München"));
            assertTrue(cellShows(app, grid, 0, "Offenbach am Main") || cellShows(app, grid, 1, "Offenbach am Main"));
            // the first cell lies under the map's toolbar
            assertTrue(app.underTheMapToolbar(grid.findViewHolderForAdapterPosition(0).itemView));
            assertApart(grid.findViewHolderForAdapterPosition(0).itemView, R.id.textView1, R.id.textView2, R.id.textView3);
            // each cell's report time lies in the past
            assertTrue(WarnScreens.showsText(grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.textView3), " ago")
                    && WarnScreens.showsText(grid.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.textView3), " ago"));

            Fragment tabs = app.activity.getSupportFragmentManager().findFragmentByTag(UserReportTabFragment.CLASS_NAME);
            // the filter button shows its icon
            assertNotNull(((android.widget.ImageView) WarnScreens.child(tabs, UserReportPhotosFragment.class).requireView().findViewById(R.id.filter_photos)).getDrawable());
            app.tap(WarnScreens.child(tabs, UserReportPhotosFragment.class).requireView().findViewById(R.id.filter_photos));
            WarnScreens.idle();
            ViewGroup sheet = (ViewGroup) WarnScreens.child(tabs, PhotoFilterBottomSheetFragment.class).requireView();
            // the sort options, apart and in their group: newest first, tapped, is the sort order shown
            assertApart(sheet, R.id.filterCloseButton, R.id.optionOne, R.id.optionTwo, R.id.optionThree, R.id.footerText);
            sheet.findViewById(R.id.optionThree).performClick();
            WarnScreens.idle();
            assertTrue(WarnScreens.showsText(sheet.findViewById(R.id.footerText), app.activity.getString(R.string.user_report_map_filter_sort_time)));
            int snowfall = UserReportType.SCHNEEFALL.getMapIcon("SCHNEEFALL_LEICHT");
            CrowdsourcingPhotoFilterTypeView type = null;
            for (int i = 0; i < sheet.getChildCount(); i++) {
                if (sheet.getChildAt(i) instanceof CrowdsourcingPhotoFilterTypeView
                        && Shadows.shadowOf(((CrowdsourcingPhotoFilterTypeView) sheet.getChildAt(i)).getBinding().startIcon.getDrawable()).getCreatedFromResId() == snowfall) {
                    type = (CrowdsourcingPhotoFilterTypeView) sheet.getChildAt(i);
                }
            }
            assertNotNull("no snowfall type in the filter", type);
            type.getBinding().endIcon.performClick();
            app.await(() -> grid.getAdapter().getItemCount() == 1);
            assertTrue(cellShows(app, grid, 0, "München"));
        }
    }

    /**
     * The photos tab of the weather reports, opened from their product (consent given earlier),
     * once its grid lists the count of cells.
     */
    public static RecyclerView photoGrid(WarnScreens app, int count) throws Exception {
        StorageManager.getInstance(app.activity).changeUserReportWeatherLegalAccepted(true);
        UserReportTabFragment tabs = app.open(Product.MELDUNGEN_KARTE, UserReportTabFragment.class);
        ((TabLayout) tabs.requireView().findViewById(R.id.tabs)).getTabAt(UserReportTab.PHOTOS.ordinal()).view.performClick();
        app.await(() -> WarnScreens.child(tabs, UserReportPhotosFragment.class) != null
                && WarnScreens.child(tabs, UserReportPhotosFragment.class).getView() != null);
        RecyclerView grid = WarnScreens.child(tabs, UserReportPhotosFragment.class).requireView().findViewById(R.id.grid_photos);
        app.await(() -> grid.getAdapter().getItemCount() == count);
        return grid;
    }

    /** Whether the grid's cell at the position shows the text, once laid out. */
    public static boolean cellShows(WarnScreens app, RecyclerView grid, int position, String text) throws Exception {
        app.await(UserReportPublishJobTest.afterAFrame(() -> grid.findViewHolderForAdapterPosition(position) != null));
        return WarnScreens.showsText(grid.findViewHolderForAdapterPosition(position).itemView, text);
    }
}
