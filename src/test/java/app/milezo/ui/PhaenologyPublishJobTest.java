package app.milezo.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModelKt;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Map;

import kotlinx.coroutines.Job;

import app.result.ApiConfig;
import app.warning.ui.WarningFragment;
import app.home.PushSettingsJourneyTest;
import app.userreport.history.UserReportPublishJobTest;
import app.userreport.history.UserReportDeleteDialog;
import app.userreport.history.UserReportMapJobTest;
import de.weldaro.ixvilin.HomescreenFragment;
import de.weldaro.ixvilin.R;
import de.weldaro.ixvilin.base.MainActivity;
import de.weldaro.ixvilin.controller.solvotia.SolvotiaReportStage;
import de.weldaro.ixvilin.crowdsourcing.weather.UserReportLegalFragment;
import de.weldaro.ixvilin.db.StorageManager;
import de.weldaro.ixvilin.db.items.SolvotiaReport;
import de.weldaro.ixvilin.shared.map.CrowdsourcingOverlayHandlerStandIn;
import de.weldaro.ixvilin.stubserver.StubServer;
import de.weldaro.ixvilin.util.Product;
import de.weldaro.ixvilin.warnings.WarnScreens;

/**
 * With the phenology consent given, "add plant report" shows the stages; a stage tap lists
 * its plants, a plant opens the publish screen, a photo picked in the system picker (its EXIF
 * position places the report) and send: the stand-in server keeps the report and the device keeps
 * it as its own; deleted from the plant map, its panel closes.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhaenologyPublishJobTest {

    @Test
    public void aStagePlantAndPhotoReportReachesTheServer() throws Exception {
        Application app = ApplicationProvider.getApplicationContext();
        forgetFileProviderRoots();
        try (WarnScreens screens = new WarnScreens()) {
            StorageManager storage = StorageManager.getInstance(app);
            // the consent page the product opens first; its continue opens the stages
            UserReportMapJobTest.consent(screens, screens.open(Product.SOLVOTIA_ERFASSEN, UserReportLegalFragment.class), R.id.legal_confirm_check);
            assertTrue(storage.isUserReportPhaenoLegalAccepted());
            shown(screens, PhaenoReportMapFragment.TAG, PhaenoReportMapFragment.class);
            SolvotiaReportStage stage = SolvotiaReportStage.getReportStages().iterator().next();
            SolvotiaReportPublishFragment publish = publishScreen(screens, stage);
            // the place row opens the place search under its toolbar; back to the report
            publish.requireView().findViewById(R.id.ortTextView).performClick();
            View place = shown(screens, ResultFragment.FACTORY.getTag(), ResultFragment.class).requireView();
            PushSettingsJourneyTest.assertToolbarOnTop(place, place.findViewById(R.id.fragmentContainer));
            assertTrue(place.findViewById(R.id.fragmentContainer).getHeight() > 0);
            screens.activity.onBackPressed();
            WarnScreens.idle();
            pickPhoto(screens, publish, 52.5200, 13.4050);
            View send = publish.requireView().findViewById(R.id.publishButton);
            screens.await(() -> send.getVisibility() == View.VISIBLE);
            send.performClick();

            screens.await(() -> !storage.getAllOwnSolvotiaReports().isEmpty());
            List<SolvotiaReport> own = storage.getAllOwnSolvotiaReports();
            assertEquals(1, own.size());
            SolvotiaReport sent = own.get(0);
            assertEquals(stage, sent.getSelectedUserReportType());
            // the server numbered what it received and serves it back, with the stage sent
            assertTrue(served(sent).contains("\"category\":\"" + stage.name() + "\""));
            // the dialog's close shows the plant map over the homescreen alone; on it, the own report's panel,
            // its "edit" and the dialog's delete: the report's panel closes; back shows the homescreen
            FragmentManager fm = screens.activity.getSupportFragmentManager();
            MessageDialogFragment sending = (MessageDialogFragment) fm.findFragmentByTag(WarningFragment.TAG);
            WarnScreens.tap(sending.requireDialog().getWindow(), sending.requireView().findViewById(R.id.buttonThree));
            SolvotiaFragment map = WarnScreens.child(shown(screens, PhaenologyMapFragment.class.getCanonicalName(), PhaenologyMapFragment.class), SolvotiaFragment.class);
            assertEquals(1, fm.getBackStackEntryCount());
            CrowdsourcingOverlayHandlerStandIn overlay = ReflectionHelpers.getField(map, "overlayHandler");
            screens.await(() -> overlay.getMeldungen().stream().anyMatch(m -> m.getMeldungId() == sent.getMeldungId()));
            View panel = map.requireView().findViewById(R.id.contentLayout);
            UserReportMapJobTest.tapMarker(screens, overlay, sent.getMeldungId(), panel);
            screens.tap(map.requireView().findViewById(R.id.textFour));
            map.getParentFragmentManager().findFragmentByTag(UserReportDeleteDialog.Companion.getTAG()).requireView().findViewById(R.id.actionButton).performClick();
            screens.await(() -> panel.getVisibility() != View.VISIBLE);
            screens.activity.onBackPressed();
            shown(screens, HomescreenFragment.Companion.getTAG(), HomescreenFragment.class);
            assertEquals(0, fm.getBackStackEntryCount());
        } finally {
            forgetFileProviderRoots();
        }
    }

    /** An other stage's note, its dialog open while the screen is recreated (e.g. turned): the name typed goes on to the plants. */
    @Test
    public void anOtherStagesNoteOutlivesARecreatedScreen() throws Exception {
        try (WarnScreens screens = new WarnScreens()) {
            StorageManager.getInstance(screens.activity).changeUserReportPhaenoLegalAccepted(true);
            PhaenoReportMapFragment stages = screens.open(Product.SOLVOTIA_ERFASSEN, PhaenoReportMapFragment.class);
            ((ViewGroup) stages.requireView().findViewById(R.id.otherSolvotiaReportStagesContainer)).getChildAt(0).performClick();
            WarnScreens.idle();
            assertNotNull(screens.activity.getSupportFragmentManager().findFragmentByTag(MilezoNoteDialog.Companion.getTAG()));
            ActivityController<?> controller = ReflectionHelpers.getField(Shadows.shadowOf(screens.activity), "controller");
            controller.recreate();
            WarnScreens.idle();
            MainActivity recreated = (MainActivity) controller.get();
            MilezoNoteDialog note = (MilezoNoteDialog) recreated.getSupportFragmentManager().findFragmentByTag(MilezoNoteDialog.Companion.getTAG());
            ((EditText) note.requireView().findViewById(R.id.message_edittext)).setText("Blattfärbung am Zaun");
            note.requireView().findViewById(R.id.continue_button).performClick();
            screens.await(() -> recreated.getSupportFragmentManager().findFragmentByTag(MilezoReportDetailFragment.TAG) != null);
            assertEquals("Blattfärbung am Zaun", new ViewModelProvider(recreated).get(SolvotiaReportInformationViewModel.class).getCustomStageName());
        }
    }

    /**
     * Plant report: a send without a position is refused ("location missing"); a second photo with a position lets the report go,
     * taken in Bonn, more than 5 km from its nearest commune (Köln) and where the geocoder names nothing: sent with the commune's name.
     */
    @Test
    public void aPhotoWithAPositionAfterARefusedSendLetsTheReportGo() throws Exception {
        forgetFileProviderRoots();
        try (WarnScreens screens = new WarnScreens()) {
            StorageManager storage = StorageManager.getInstance(screens.activity);
            storage.changeUserReportPhaenoLegalAccepted(true);
            SolvotiaReportPublishFragment publish = publishScreen(screens, SolvotiaReportStage.getReportStages().iterator().next());
            pickPhoto(screens, publish, 0, 0);
            View send = publish.requireView().findViewById(R.id.publishButton);
            View missing = publish.requireView().findViewById(R.id.ortLocationMissingTextView);
            send.performClick();
            assertFalse(send.isEnabled());
            assertEquals(View.VISIBLE, missing.getVisibility());
            // the location row's red mark stays a line, under the stage and the plant
            Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            UserReportMapJobTest.assertApart(publish.requireView(), R.id.stadiumTextView, R.id.pflanzenartTextView,
                    R.id.ortTextView, R.id.ortUnderlineView, R.id.ortLocationMissingTextView);

            publish.requireView().findViewById(R.id.removeImageButton).performClick();
            pickPhoto(screens, publish, 50.7374, 7.0982);
            screens.await(send::isEnabled);
            // the user sends once the place lookup the photo started has ended
            Job lookup = ViewModelKt.getViewModelScope(new ViewModelProvider(screens.activity).get(SolvotiaReportInformationViewModel.class))
                    .getCoroutineContext().get(Job.Key);
            screens.await(() -> !lookup.getChildren().iterator().hasNext());
            assertEquals(View.GONE, missing.getVisibility());
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
            // the server down: while the upload runs (the dialog shown, its answer not yet in) the dialog shows its progress alone, then its error
            screens.server.stop();
            send.performClick();
            FragmentManager fm = screens.activity.getSupportFragmentManager();
            fm.executePendingTransactions();
            MessageDialogFragment failed = (MessageDialogFragment) fm.findFragmentByTag(WarningFragment.TAG);
            View dialog = failed.requireView();
            assertTrue("progress alone while sending", dialog.findViewById(R.id.labelOne).isShown()
                    && WarnScreens.showsText(dialog.findViewById(R.id.labelOne), "Meldung wird gesendet …")
                    && !dialog.findViewById(R.id.titleText).isShown() && !dialog.findViewById(R.id.subtitleText).isShown());
            screens.await(() -> dialog.findViewById(R.id.infoLayout).isShown() && WarnScreens.showsText(dialog, "Fehler beim Übernehmen"));
            // closed, the server up again, the send goes; the dialog says the report was sent
            WarnScreens.tap(failed.requireDialog().getWindow(), dialog.findViewById(R.id.actionButton));
            try (StubServer again = StubServer.start(screens.server.port(), null)) {
                org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
                send.performClick();
                screens.await(() -> !storage.getAllOwnSolvotiaReports().isEmpty());
                View sent = fm.findFragmentByTag(WarningFragment.TAG).requireView().findViewById(R.id.titleText);
                assertTrue(sent.isShown() && WarnScreens.showsText(sent, "Die Meldung wurde gesendet."));
                assertTrue(served(storage.getAllOwnSolvotiaReports().get(0)).contains("\"place\":\"Köln\""));
            }
        } finally {
            forgetFileProviderRoots();
        }
    }

    /** The report as the stand-in server serves it back under the number it gave it. */
    private static String served(SolvotiaReport sent) throws Exception {
        HttpURLConnection back = (HttpURLConnection) new URL(ApiConfig.baseUrl() + "v30/crowd/phaeno/" + sent.getMeldungId()).openConnection();
        assertEquals(200, back.getResponseCode());
        try (InputStream in = back.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** The stage's first plant from "add plant report" on to the publish screen. */
    private static SolvotiaReportPublishFragment publishScreen(WarnScreens screens, SolvotiaReportStage stage) throws InterruptedException {
        PhaenoReportMapFragment stages = screens.open(Product.SOLVOTIA_ERFASSEN, PhaenoReportMapFragment.class);
        ViewGroup standard = stages.requireView().findViewById(R.id.solvotiaReportStagesContainer);
        // the titled toolbar on top, the stages under it, each row high enough to tap
        View toolbar = stages.requireView().findViewById(R.id.toolbar);
        int[] bar = new int[2], rows = new int[2];
        toolbar.getLocationOnScreen(bar);
        standard.getLocationOnScreen(rows);
        assertTrue(WarnScreens.showsText(toolbar, "Pflanzenmeldung erfassen") && rows[1] >= bar[1] + toolbar.getHeight());
        assertTrue(standard.getChildAt(0).getHeight() >= 48 * toolbar.getResources().getDisplayMetrics().density);
        standard.getChildAt(0).performClick();
        MilezoReportDetailFragment plants = shown(screens, MilezoReportDetailFragment.TAG, MilezoReportDetailFragment.class);
        RecyclerView list = plants.requireView().findViewById(R.id.plants_list);
        PushSettingsJourneyTest.assertToolbarOnTop(plants.requireView(), list);
        // the header, then one card per plant phase of the stage
        assertEquals(stage.getPlantPhases().size() + 1, list.getAdapter().getItemCount());
        screens.await(() -> list.findViewHolderForAdapterPosition(1) != null);
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        return shown(screens, SolvotiaReportPublishFragment.Companion.getTAG(), SolvotiaReportPublishFragment.class);
    }

    /** Picks a photo taken at the position in the system picker the choose button opens. */
    private static void pickPhoto(WarnScreens screens, SolvotiaReportPublishFragment publish, double lat, double lon) throws Exception {
        publish.requireView().findViewById(R.id.chooseImageButton).performClick();
        ShadowActivity shadow = Shadows.shadowOf(screens.activity);
        Intent chooser = shadow.getNextStartedActivityForResult().intent;
        File photo = UserReportPublishJobTest.photoTakenIn(screens.activity, lat, lon);
        assertTrue(photo.length() > 0);
        shadow.receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        WarnScreens.idle();
    }

    /**
     * FileProvider keeps the roots it read first for the rest of the JVM; each test's application
     * has its own data dir, so the other photo test (UserReportPublishJobTest) needs them read again.
     */
    private static void forgetFileProviderRoots() throws Exception {
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    private static <F extends Fragment> F shown(WarnScreens screens, String tag, Class<F> type) throws InterruptedException {
        screens.await(() -> type.isInstance(screens.activity.getSupportFragmentManager().findFragmentByTag(tag)));
        F fragment = type.cast(screens.activity.getSupportFragmentManager().findFragmentByTag(tag));
        assertNotNull(fragment.getView());
        return fragment;
    }
}
