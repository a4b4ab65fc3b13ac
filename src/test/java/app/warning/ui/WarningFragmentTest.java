/*
 * Shows the upload dialog in a bare activity and drives it through its progress and error states,
 * idling the main looper after calls whose work runs there. Size and percent text are read from
 * the dialog's views. Then the error state's buttons are checked, and the primary one is clicked
 * to retry.
 */
package app.warning.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import de.weldaro.ixvilin.R;

/**
 * The progress dialog of the report uploads shows the bytes sent in megabytes with the share in
 * percent, and after a failure its primary button retries (back to the progress view).
 */
@RunWith(RobolectricTestRunner.class)
public class WarningFragmentTest {

    @Test
    public void progressInMegabytesAndPercentThenRetryAfterAFailure() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        WarningFragment dialog = WarningFragment.newInstance(R.string.user_report_upload_dialog_title,
                R.string.user_report_upload_dialog_progress_before_uploading, true);
        // show commits a fragment transaction on the main looper; the idle below runs it, so
        // requireView works afterwards.
        dialog.show(activity.getSupportFragmentManager(), WarningFragment.TAG);
        Shadows.shadowOf(Looper.getMainLooper()).idle();

        // 2,500,000 of 10,000,000 bytes: divided by 1,000,000 they give 2.5 and 10.0 MB, and 2.5
        // of 10 is 25 %.
        dialog.postProgress(2_500_000L, 10_000_000L);
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        View view = dialog.requireView();
        assertEquals("2.5/10.0 MB", ((TextView) view.findViewById(R.id.loading_size)).getText().toString());
        assertEquals("25%", ((TextView) view.findViewById(R.id.loading_percent)).getText().toString());

        // A one-element array lets the lambda record the click, since a captured local can't be
        // reassigned.
        boolean[] retried = {false};
        dialog.setRetryListener(v -> retried[0] = true);
        dialog.showErrorState();
        assertEquals(View.VISIBLE, view.findViewById(R.id.dialog_secondary_button).getVisibility());
        ((Button) view.findViewById(R.id.dialog_primary_button)).performClick();
        assertTrue(retried[0]);
        // A visible progress bar with the content hidden is the progress view the retry returns
        // to.
        assertEquals(View.VISIBLE, view.findViewById(R.id.progress_bar).getVisibility());
        assertEquals(View.INVISIBLE, view.findViewById(R.id.dialog_content).getVisibility());
    }
}
