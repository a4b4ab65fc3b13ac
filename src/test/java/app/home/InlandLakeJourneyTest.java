package app.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import de.weldaro.ixvilin.InlandLakeFragment;
import de.weldaro.ixvilin.R;
import de.weldaro.ixvilin.db.StorageManager;
import de.weldaro.ixvilin.views.ToolbarView;
import de.weldaro.ixvilin.warnings.WarnScreens;

/**
 * J11 inland lakes: the push settings' lakes row lists the lakes of the metadata database by name;
 * a lake switched on is stored for push (the section is greyed out without Play services, so the
 * rows are tapped as the other push settings tests do).
 */
@RunWith(RobolectricTestRunner.class)
public class InlandLakeJourneyTest {

    @Test
    public void aLakeSwitchedOnIsStoredForPush() throws Exception {
        try (WarnScreens app = new WarnScreens()) {
            InfoFragment info = SettingsJourneyTest.openInfo(app.activity);
            Fragment page = tap(app, info, R.id.info_button, HomeFragment.TAG);
            Fragment push = tap(app, page, R.id.notifications_button, PushSettingsFragment.TAG);
            Fragment lakes = tap(app, push, R.id.generalSettingsButton, InlandLakeFragment.TAG);

            RecyclerView list = lakes.requireView().findViewById(R.id.binnensee_list);
            PushSettingsJourneyTest.assertToolbarOnTop(lakes.requireView(), list);
            list.measure(1080, 1920);
            list.layout(0, 0, 1080, 1920);
            assertEquals(4, list.getAdapter().getItemCount()); // the header and three lakes
            String title = ((ToolbarView) lakes.requireView().findViewById(R.id.toolbar)).getTitle().toString();
            assertNotEquals(title, ((TextView) list.findViewHolderForAdapterPosition(0).itemView).getText().toString());
            SwitchCompat chiemsee = (SwitchCompat) list.findViewHolderForAdapterPosition(2).itemView;
            assertEquals("Chiemsee", chiemsee.getText().toString());
            chiemsee.performClick();
            WarnScreens.idle();

            assertTrue(StorageManager.getInstance(app.activity).isPushRegisteredForBinnensee(2));
        }
    }

    private static Fragment tap(WarnScreens app, Fragment from, int rowId, String tag) {
        from.requireView().findViewById(rowId).performClick();
        WarnScreens.idle();
        return app.activity.getSupportFragmentManager().findFragmentByTag(tag);
    }
}
