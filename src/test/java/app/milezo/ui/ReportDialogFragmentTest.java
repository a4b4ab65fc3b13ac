/*
 * Runs the abuse report flow on the plant map through the real screens: it opens the map product,
 * reads the map's overlay handler by reflection, taps the marker of report 2003, opens the dialog
 * from the panel's fourth text, ticks the weather reason and sends. It then checks the stored
 * report, the closed panel and the texts of the sending dialog.
 */
package app.milezo.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.lang.reflect.Field;

import app.userreport.history.UserReportMapJobTest;
import de.weldaro.ixvilin.R;
import de.weldaro.ixvilin.db.StorageManager;
import de.weldaro.ixvilin.shared.map.CrowdsourcingOverlayHandlerStandIn;
import de.weldaro.ixvilin.util.Product;
import de.weldaro.ixvilin.warnings.WarnScreens;

/**
 * The abuse report of a plant report ("Melden" on its map panel): sending needs a reason, the image
 * reason only where the report has a photo; a sent report is kept on the device once the crowd
 * server took it, and its panel closes.
 */
@RunWith(RobolectricTestRunner.class)
public class ReportDialogFragmentTest {

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aReasonIsNeededAndTheSentReportIsKept() throws Exception {
        try (WarnScreens screens = new WarnScreens()) {
            StorageManager storage = StorageManager.getInstance(screens.activity);
            storage.changeUserReportPhaenoLegalAccepted(true);
            PhaenologyMapFragment host = screens.open(Product.SOLVOTIA_KARTE, PhaenologyMapFragment.class);
            SolvotiaFragment map = WarnScreens.child(host, SolvotiaFragment.class);
            Field handlerField = SolvotiaFragment.class.getDeclaredField("overlayHandler");
            handlerField.setAccessible(true);
            CrowdsourcingOverlayHandlerStandIn overlay = (CrowdsourcingOverlayHandlerStandIn) handlerField.get(map);
            // Markers load asynchronously, so the test waits for them before tapping report 2003.
            screens.await(() -> !overlay.getMeldungen().isEmpty());
            // München's report (2003) has no photo
            View panel = map.requireView().findViewById(R.id.contentLayout);
            UserReportMapJobTest.tapMarker(screens, overlay, 2003, panel);
            screens.tap(map.requireView().findViewById(R.id.textFour));
            // The dialog is looked up in the host's child fragment manager, not the activity's.
            ReportDialogFragment dialog = (ReportDialogFragment) host.getChildFragmentManager().findFragmentByTag(ReportDialogFragment.TAG);
            View view = dialog.requireView();
            // the reasons, cancel and send, worded and apart
            UserReportMapJobTest.assertApart(view, R.id.cb_reportdlg_img, R.id.cb_reportdlg_wetter, R.id.btn_reportdlg_cancel, R.id.btn_reportdlg_submit);
            UserReportMapJobTest.assertWorded(view, R.id.cb_reportdlg_img, R.id.cb_reportdlg_wetter, R.id.btn_reportdlg_cancel, R.id.btn_reportdlg_submit);
            View submit = view.findViewById(R.id.btn_reportdlg_submit);
            // With no reason ticked, send stays disabled, and for this photo-less report the image
            // reason cannot be ticked at all.
            assertFalse(submit.isEnabled());
            assertFalse(view.findViewById(R.id.cb_reportdlg_img).isEnabled());

            // The tap goes through the dialog's own window, since the dialog draws outside the
            // activity's view tree.
            WarnScreens.tap(dialog.requireDialog().getWindow(), view.findViewById(R.id.cb_reportdlg_wetter));
            assertTrue(submit.isEnabled());
            WarnScreens.tap(dialog.requireDialog().getWindow(), submit);

            // Sending is asynchronous; the first stored entry carrying id 2003 shows that the kept
            // report is the one whose marker was tapped.
            screens.await(() -> !storage.getAllUserReportReports().isEmpty());
            assertEquals(2003L, storage.getAllUserReportReports().get(0).getMeldungId());
            screens.await(() -> panel.getVisibility() != View.VISIBLE);
            // the sending dialog, once done ("Schließen"), says the report was sent
            View sent = ((MessageDialogFragment) host.getChildFragmentManager().findFragmentByTag(MessageDialogFragment.TAG)).requireView();
            // The visible third button marks the sending as finished, so the titles checked next
            // are the final ones.
            assertEquals(View.VISIBLE, sent.findViewById(R.id.buttonThree).getVisibility());
            assertEquals("Meldung senden", ((TextView) sent.findViewById(R.id.subtitleText)).getText().toString());
            assertEquals("Die Meldung wurde gesendet.", ((TextView) sent.findViewById(R.id.titleText)).getText().toString());
        }
    }
}
