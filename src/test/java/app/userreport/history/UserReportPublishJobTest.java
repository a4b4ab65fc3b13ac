package app.userreport.history;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.exifinterface.media.ExifInterface;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import app.home.PushSettingsJourneyTest;
import app.measurements.ui.StationSearchJourneyTest;
import app.warning.ui.WarningFragment;
import de.weldaro.ixvilin.HomescreenFragment;
import de.weldaro.ixvilin.R;
import de.weldaro.ixvilin.base.MainActivity;
import de.weldaro.ixvilin.controller.userreport.UserReportType;
import de.weldaro.ixvilin.controller.userreport.UserReportTypeAttribute;
import de.weldaro.ixvilin.controller.userreport.tabs.UserReportTab;
import de.weldaro.ixvilin.db.StorageManager;
import de.weldaro.ixvilin.db.items.UserReport;
import de.weldaro.ixvilin.model.CrowdsourcingPositionSource;
import de.weldaro.ixvilin.shared.map.CrowdsourcingOverlayHandlerStandIn;
import de.weldaro.ixvilin.util.Product;
import de.weldaro.ixvilin.views.crowdsourcing.CrowdsourcingBadgeView;
import de.weldaro.ixvilin.views.crowdsourcing.CrowdsourcingReportTypeView;
import de.weldaro.ixvilin.warnings.WaterAndAvalancheMapsTest;
import de.weldaro.ixvilin.warnings.WarnScreens;

/**
 * With the weather consent given, "add report" opens the type list; a type, its attribute,
 * then a photo picked in the system picker (its EXIF position places the report) and send: the
 * report with its photo reaches the crowd server and is kept as the device's own report; deleted
 * from the map, it is gone from the server and the history's other badges keep their look.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class UserReportPublishJobTest {

    @Test
    public void aHailReportWithAPhotoReachesTheServer() throws Exception {
        try (AutoCloseable phone = UserReportHistoryJobTest.phoneInBerlin(); WarnScreens app = new WarnScreens()) {
            MainActivity main = app.activity;
            String base = app.server.baseUrl();
            StorageManager storage = StorageManager.getInstance(main);
            // hail, "Hagel 2 cm"
            Fragment publish = formWithPhoto(app, UserReportType.HAGEL, 2, 50.1109, 8.6821);

            View send = publish.requireView().findViewById(R.id.primary_button);
            for (int i = 0; i < 50 && !send.isEnabled(); i++) {
                Thread.sleep(100);
                idle();
            }
            send.performClick();
            // while it sends, the dialog's progress text reads as progress
            FragmentManager screens = main.getSupportFragmentManager();
            screens.executePendingTransactions();
            TextView progress = screens.findFragmentByTag(WarningFragment.TAG).requireView().findViewById(R.id.loading_text);
            assertEquals("Wird vorbereitet … " + View.VISIBLE, progress.getText() + " " + progress.getVisibility());
            List<UserReport> own = storage.getAllOwnUserReports();
            for (int i = 0; i < 150 && own.isEmpty(); i++) {
                Thread.sleep(100);
                idle();
                own = storage.getAllOwnUserReports();
            }
            assertEquals(1, own.size());
            // the dialog's "Schließen" shows the report map over the homescreen alone; back, the homescreen (the sent form never again)
            View done = screens.findFragmentByTag(WarningFragment.TAG).requireView();
            assertEquals("Meldung senden / Die Meldung wurde gesendet. / Schließen", doneTexts(done));
            TextView close = done.findViewById(R.id.dialog_primary_button);
            close.performClick();
            idle();
            assertEquals(1, screens.getBackStackEntryCount());
            assertTrue(screens.findFragmentByTag(UserReportTabFragment.class.getCanonicalName()).isVisible());
            main.onBackPressed();
            idle();
            assertEquals(0, screens.getBackStackEntryCount());
            assertTrue(screens.findFragmentByTag(HomescreenFragment.Companion.getTAG()).isVisible());
            UserReport sent = own.get(0);
            assertEquals(UserReportType.HAGEL, sent.getSelectedUserReportType());
            assertEquals(UserReportTypeAttribute.HAGEL_2CM, sent.getSelectedUserReportTypeAttribute());
            // placed where the photo was taken, rounded to two decimals before it is sent
            assertEquals(CrowdsourcingPositionSource.PHOTO, sent.getUserReportPositionSource());
            assertEquals(50.11, sent.getLat(), 1e-9);
            assertEquals(8.68, sent.getLon(), 1e-9);
            HttpURLConnection image = (HttpURLConnection) new URL(base + "/v30/crowd/meldungen/" + sent.getMeldungId() + "/image").openConnection();
            assertEquals(200, image.getResponseCode());
            try (InputStream in = image.getInputStream()) {
                assertTrue(in.readAllBytes().length > 0);
            }

            // on the map, the own report's "delete" and the dialog's button delete it on the server and close its panel
            UserReportTabFragment tabs = app.open(Product.MELDUNGEN_KARTE, UserReportTabFragment.class);
            List<String> before = badgeLooks(app, tabs);
            app.tap(((TabLayout) tabs.requireView().findViewById(R.id.tabs)).getTabAt(UserReportTab.MAP.ordinal()).view);
            CrowdsourcingFragment map = WarnScreens.child(tabs, CrowdsourcingFragment.class);
            CrowdsourcingOverlayHandlerStandIn overlay = ReflectionHelpers.getField(map, "overlayHandler");
            app.await(() -> overlay.getMeldungen().stream().anyMatch(m -> m.isOwn()));
            overlay.click(overlay.getMeldungen().stream().filter(m -> m.isOwn()).findFirst().get());
            idle();
            map.requireView().findViewById(R.id.crowdsourcingAction).performClick();
            idle();
            UserReportDeleteDialog dialog = (UserReportDeleteDialog) map.getParentFragmentManager().findFragmentByTag(UserReportDeleteDialog.Companion.getTAG());
            // its delete button reads whole
            WaterAndAvalancheMapsTest.assertWordsWhole(dialog.requireView().findViewById(R.id.actionButton));
            dialog.requireView().findViewById(R.id.actionButton).performClick();
            app.await(() -> !storage.getAllUserReportDeletions().isEmpty());
            app.await(() -> map.requireView().findViewById(R.id.crowdsourcingBottomLayout).getVisibility() != View.VISIBLE);
            assertEquals("Meldung löschen / Die Meldung wurde gelöscht. / Schließen", doneTexts(map.getParentFragmentManager().findFragmentByTag(WarningFragment.TAG).requireView()));
            assertEquals(404, ((HttpURLConnection) new URL(base + "/v30/crowd/meldungen/" + sent.getMeldungId()).openConnection()).getResponseCode());
            // the history's badges (black ice, snow, rain, hail): the others look as before the delete,
            // hail's takes its deleted report's severity ("Hagel 2 cm": level 3)
            List<String> after = badgeLooks(app, tabs);
            assertEquals(before.subList(0, 3), after.subList(0, 3));
            assertTrue(after.get(3).startsWith(R.drawable.ic_intensity_3 + " "));
        }
    }

    /** A report dialog's title, message and button, once its work is done ("" while its content is hidden). */
    static String doneTexts(View dialog) {
        return dialog.findViewById(R.id.dialog_content).getVisibility() != View.VISIBLE ? "" : Stream.of(R.id.dialog_title, R.id.dialog_message, R.id.dialog_primary_button)
                .map(id -> ((TextView) dialog.findViewById(id)).getText().toString()).collect(Collectors.joining(" / "));
    }

    /** The history tab's badges of the current season, each as "background tint". */
    private static List<String> badgeLooks(WarnScreens app, UserReportTabFragment tabs) throws Exception {
        app.tap(((TabLayout) tabs.requireView().findViewById(R.id.tabs)).getTabAt(UserReportTab.HISTORY.ordinal()).view);
        app.await(() -> WarnScreens.child(tabs, UserReportHistoryFragment.class) != null
                && WarnScreens.child(tabs, UserReportHistoryFragment.class).getView() != null);
        RecyclerView list = WarnScreens.child(tabs, UserReportHistoryFragment.class).requireView().findViewById(R.id.crowdsourcing_list);
        app.await(afterAFrame(() -> list.getAdapter().getItemCount() > 1 && list.findViewHolderForAdapterPosition(1) != null));
        List<String> looks = new ArrayList<>();
        for (CrowdsourcingBadgeView badge : UserReportHistoryJobTest.badges(list)) {
            CrowdsourcingReportTypeView type = badge.findViewById(R.id.report_type_view);
            ColorStateList tint = type.getForegroundImageView().getImageTintList();
            looks.add(Shadows.shadowOf(type.getBackgroundImageView().getDrawable()).getCreatedFromResId() + " "
                    + (tint == null ? "none" : Integer.toHexString(tint.getDefaultColor())));
        }
        return looks;
    }

    /**
     * Weather report: a photo without a position can't be sent until a place is chosen in the form's place row
     * (the place search, as a user types and taps): then it is sent from that place. The form lies
     * under the map's toolbar, its views apart; form and place search are titled.
     */
    @Test
    public void aPhotoWithoutPositionIsSentFromThePlaceChosenInThePlaceRow() throws Exception {
        try (WarnScreens app = new WarnScreens()) {
            Fragment publish = formWithPhoto(app, UserReportType.BLITZE, 0, Double.NaN, Double.NaN);
            View form = publish.requireView();
            assertFalse(form.findViewById(R.id.primary_button).isEnabled());
            assertTrue(app.underTheMapToolbar(form.findViewById(R.id.error_text)));
            UserReportMapJobTest.assertApart(form, R.id.toolbar, R.id.error_text, R.id.counter_text, R.id.search_icon, R.id.clear_button,
                    R.id.search_field, R.id.search_input_subtitle, R.id.primary_button);
            assertTrue(((Button) form.findViewById(R.id.primary_button)).getText().length() > 0);
            assertTrue(WarnScreens.showsText(form.findViewById(R.id.toolbar), app.activity.getString(R.string.homescreen_title_meldungerfassen)));

            form.findViewById(R.id.search_input_subtitle).performClick();
            idle();
            View search = app.activity.getSupportFragmentManager().findFragmentByTag(UserReportInformationFragment.TAG).requireView();
            assertTrue(WarnScreens.showsText(search.findViewById(R.id.toolbar), app.activity.getString(R.string.meldung_festlegen_coordinates_image_location)));
            StationSearchJourneyTest.type(search, "Berlin");
            StationSearchJourneyTest.click(StationSearchJourneyTest.await(() -> StationSearchJourneyTest.clickable(search, "Berlin")));
            app.await(() -> publish.getView() != null && publish.requireView().findViewById(R.id.primary_button).isEnabled());
            publish.requireView().findViewById(R.id.primary_button).performClick();
            StorageManager storage = StorageManager.getInstance(app.activity);
            app.await(() -> !storage.getAllOwnUserReports().isEmpty());
            UserReport sent = storage.getAllOwnUserReports().get(0);
            assertEquals(CrowdsourcingPositionSource.MANUAL, sent.getUserReportPositionSource());
            assertEquals("Berlin", sent.getLocationName());
            assertEquals(WarnScreens.place("Berlin").getLat(), sent.getLat(), 0.1);
        }
    }

    /**
     * With the weather consent given, "add report" opens the type list: the type, its attribute
     * (by place in the list), on; then a photo picked in the system picker, taken at the position (NaN: none).
     */
    private static Fragment formWithPhoto(WarnScreens app, UserReportType type, int attribute, double lat, double lon) throws Exception {
        MainActivity main = app.activity;
        // the picker's camera file goes through FileProvider, whose roots (an earlier test's data dir) stay cached
        ReflectionHelpers.<Map<?, ?>>getStaticField(FileProvider.class, "sCache").clear();
        StorageManager.getInstance(main).changeUserReportWeatherLegalAccepted(true);
        main.showProduct(Product.MELDUNGEN_ERFASSEN, true);
        idle();
        RecyclerView types = main.findViewById(R.id.vf_crowdsourcing_report_options);
        // the type list hides the map under its own toolbar, titled
        assertTrue(WarnScreens.showsText(main.findViewById(R.id.crowdsourcing_publish_container_toolbar), main.getString(R.string.homescreen_title_meldungerfassen)));
        View row = types.findViewHolderForAdapterPosition(type.ordinal()).itemView;
        // each type's icon stands beside its name, in its own row
        UserReportMapJobTest.assertApart(row, R.id.category_logo, R.id.category_title);
        assertTrue(row.findViewById(R.id.category_logo).getBottom() > row.findViewById(R.id.category_title).getTop());
        row.performClick();
        idle();
        // the next button waits, worded, for a first answer
        assertTrue(!main.findViewById(R.id.next_button).isEnabled() && ((TextView) main.findViewById(R.id.next_button)).length() > 0);
        RadioGroup attributes = main.findViewById(R.id.report_detail_radio_group);
        // one answer at a time: the first, tapped after the second, unticks it
        attributes.getChildAt(1).performClick();
        attributes.getChildAt(0).performClick();
        idle();
        assertFalse(((RadioButton) attributes.getChildAt(1)).isChecked());
        ((RadioGroup) main.findViewById(R.id.report_detail_radio_group)).getChildAt(attribute).performClick();
        idle();
        // the attributes page: its toolbar on top, titled, the list, then the next button in the window
        View page = (View) main.findViewById(R.id.next_button).getParent();
        assertTrue(WarnScreens.showsText(page.findViewById(R.id.toolbar), main.getString(R.string.homescreen_title_meldungerfassen)));
        UserReportMapJobTest.assertApart(page, R.id.toolbar, R.id.detail_list, R.id.next_button);
        PushSettingsJourneyTest.assertToolbarOnTop(page, page.findViewById(R.id.detail_list));
        main.findViewById(R.id.next_button).performClick();
        idle();

        Fragment publish = main.getSupportFragmentManager().findFragmentByTag(UserReportPublishFragment2.class.getCanonicalName());
        assertNotNull(publish);
        publish.requireView().findViewById(R.id.search).performClick();
        idle();
        ShadowActivity shadow = Shadows.shadowOf(main);
        Intent chooser = shadow.getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        shadow.receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photoTakenIn(main, lat, lon))));
        idle();
        return publish;
    }

    /** A JPEG as a gallery holds it, with the place it was taken in its EXIF data (NaN: none). */
    public static File photoTakenIn(Context context, double lat, double lon) throws Exception {
        File file = new File(context.getCacheDir(), "gallery_photo.jpg");
        Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.GRAY);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        if (!Double.isNaN(lat)) {
            ExifInterface exif = new ExifInterface(file.getPath());
            exif.setLatLong(lat, lon);
            exif.saveAttributes();
        }
        return file;
    }

    /** The condition, checked after a frame (its layout included) has run. */
    public static BooleanSupplier afterAFrame(BooleanSupplier condition) {
        return () -> {
            idle();
            return condition.getAsBoolean();
        };
    }

    /** Runs what is due, a frame's layout included. */
    private static void idle() {
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }
}
