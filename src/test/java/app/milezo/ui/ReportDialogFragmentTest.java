package app.milezo.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.CheckBox;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import de.weldaro.ixvilin.R;
import de.weldaro.ixvilin.db.StorageManager;
import de.weldaro.ixvilin.warnings.WarnScreens;

/**
 * The abuse report of a plant report: sending needs a reason, the image reason only where the
 * report has a photo; a sent report is kept on the device once the crowd server took it.
 */
@RunWith(RobolectricTestRunner.class)
public class ReportDialogFragmentTest {

    @Test
    public void aReasonIsNeededAndTheSentReportIsKept() throws Exception {
        try (WarnScreens screens = new WarnScreens()) {
            ReportDialogFragment dialog = ReportDialogFragment.newInstance(2001L, false);
            dialog.show(screens.activity.getSupportFragmentManager(), ReportDialogFragment.TAG);
            screens.await(() -> dialog.getView() != null);
            View view = dialog.requireView();
            View submit = view.findViewById(R.id.btn_reportdlg_submit);
            assertFalse(submit.isEnabled());
            assertFalse(view.findViewById(R.id.cb_reportdlg_img).isEnabled());

            ((CheckBox) view.findViewById(R.id.cb_reportdlg_wetter)).setChecked(true);
            assertTrue(submit.isEnabled());
            submit.performClick();

            StorageManager storage = StorageManager.getInstance(screens.activity);
            screens.await(() -> !storage.getAllUserReportReports().isEmpty());
            assertEquals(2001L, storage.getAllUserReportReports().get(0).getMeldungId());
        }
    }
}
