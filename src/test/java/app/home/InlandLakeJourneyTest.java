/*
 * Walks from the info screen through the home page and the push settings to the inland lakes list.
 * There it switches lakes on and off, and after each click polls the server until the registration
 * shows the expected set of lakes. It then delivers a push through MessagingService, opens the
 * notification's saved intent in the running activity, and checks that the inland lakes' warnings
 * are drawn. lakes reduces a registration to a sorted text so it can be compared.
 */
package app.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.messaging.RemoteMessage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import de.weldaro.ixvilin.BinnenseeWarningsFragment;
import de.weldaro.ixvilin.InlandLakeFragment;
import de.weldaro.ixvilin.R;
import de.weldaro.ixvilin.db.StorageManager;
import de.weldaro.ixvilin.net.push.MessagingService;
import de.weldaro.ixvilin.net.push.MessagingServiceTest;
import de.weldaro.ixvilin.views.ToolbarView;
import de.weldaro.ixvilin.warnings.WarnScreens;

/**
 * Inland lakes: the push settings' lakes row lists the lakes of the metadata database by name;
 * lakes switched on reach the push server as inland lake subscriptions (warn type 14, the lake's id
 * as region), a lake switched off leaves it, and a lake's push opens the inland lakes' warnings.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = GoogleServicesDevice.PlayServicesPresent.class)
public class InlandLakeJourneyTest {

    @Test
    public void lakesSwitchedOnAreRegisteredAndTheirPushOpensTheLakesWarnings() throws Exception {
        // Resources close in reverse order: the device's Firebase setup first, then the app.
        try (WarnScreens app = new WarnScreens(); GoogleServicesDevice device = new GoogleServicesDevice()) {
            // The id is read before the token is handed over, so it exists before any registration
            // is sent.
            String deviceId = StorageManager.getInstance(app.activity).getDeviceId();
            // The registration polling accepts only registrations carrying this token.
            device.newToken(PushSavedJourneyTest.TOKEN);
            InfoFragment info = SettingsJourneyTest.openInfo(app.activity);
            Fragment page = tap(app, info, R.id.info_button, HomeFragment.TAG);
            Fragment push = tap(app, page, R.id.notifications_button, PushSettingsFragment.TAG);
            Fragment lakes = tap(app, push, R.id.generalSettingsButton, InlandLakeFragment.TAG);

            RecyclerView list = lakes.requireView().findViewById(R.id.binnensee_list);
            PushSettingsJourneyTest.assertToolbarOnTop(lakes.requireView(), list);
            // A fixed size and layout make the RecyclerView bind its rows, so
            // findViewHolderForAdapterPosition returns holders instead of null.
            list.measure(1080, 1920);
            list.layout(0, 0, 1080, 1920);
            assertEquals(4, list.getAdapter().getItemCount()); // the header and three lakes
            String title = ((ToolbarView) lakes.requireView().findViewById(R.id.toolbar)).getTitle().toString();
            assertNotEquals(title, ((TextView) list.findViewHolderForAdapterPosition(0).itemView).getText().toString());
            SwitchCompat bodensee = (SwitchCompat) list.findViewHolderForAdapterPosition(1).itemView;
            // Position 2 holds the third lake, which is not switched here.
            SwitchCompat mueritz = (SwitchCompat) list.findViewHolderForAdapterPosition(3).itemView;
            assertEquals("Bodensee", bodensee.getText().toString());
            assertEquals("Müritz", mueritz.getText().toString());
            // one at a time: each change sends its own registration, from its own thread
            bodensee.performClick();
            // Each wait needs the exact sorted set: "[1 Bodensee]" after Bodensee is switched on,
            // "[1 Bodensee, 3 Müritz]" after Müritz, and "[3 Müritz]" after Bodensee is switched
            // off. An earlier registration therefore never satisfies a later wait.
            PushSavedJourneyTest.registration(app, deviceId, r -> lakes(r).equals("[1 Bodensee]"));
            mueritz.performClick();
            PushSavedJourneyTest.registration(app, deviceId, r -> lakes(r).equals("[1 Bodensee, 3 Müritz]"));
            bodensee.performClick();
            PushSavedJourneyTest.registration(app, deviceId, r -> lakes(r).equals("[3 Müritz]"));

            // the server's push for the lake's subscription; its tap opens the inland lakes' warnings
            Map<String, String> data = new HashMap<>();
            data.put("msg", "Sturmwarnung");
            // 14 is the warn type that lakes() keeps, and the name is that of the lake still
            // subscribed.
            data.put("warnType", "14");
            data.put("warnLevel", "2");
            data.put("name", "Müritz");
            Robolectric.setupService(MessagingService.class).onMessageReceived(new RemoteMessage.Builder("push@fcm.example").setData(data).build());
            NotificationManager notifications = app.activity.getSystemService(NotificationManager.class);
            Notification shown = Shadows.shadowOf(notifications).getAllNotifications().get(0);
            // The notification's content intent is read back as the Intent it wraps. That intent
            // is handed to the protected onNewIntent by reflection, as when the notification is
            // tapped while the app runs.
            Intent open = Shadows.shadowOf(shown.contentIntent).getSavedIntent();
            ReflectionHelpers.callInstanceMethod(app.activity, "onNewIntent", ReflectionHelpers.ClassParameter.from(Intent.class, open));
            WarnScreens.idle();
            // The warnings fragment is tagged with its canonical class name.
            Fragment warnings = app.activity.getSupportFragmentManager().findFragmentByTag(BinnenseeWarningsFragment.class.getCanonicalName());
            assertTrue("the lakes' warnings are drawn, no homescreen over them, and no map through them",
                    MessagingServiceTest.drawsOnlyItsScreens(app.activity) && app.hidesTheMap(warnings.requireView()));
        }
    }

    /** The registration's inland lake subscriptions: region id and name of each. */
    private static String lakes(JSONObject registration) {
        // A missing subscription array leaves the list empty, so the result is "[]".
        List<String> lakes = new ArrayList<>();
        JSONArray subscriptions = registration.optJSONArray("subscription");
        for (int i = 0; subscriptions != null && i < subscriptions.length(); i++) {
            JSONObject s = subscriptions.optJSONObject(i);
            // Each kept entry becomes "region name"; for example, warnRegionId 3 with name Müritz
            // gives "3 Müritz". Other warn types are left out.
            if (s.optInt("warnType") == 14) lakes.add(s.optString("warnRegionId") + " " + s.optString("name"));
        }
        // Sorting makes the text independent of the order in which the server lists subscriptions.
        Collections.sort(lakes);
        return lakes.toString();
    }

    /**
     * Clicks the row, calls WarnScreens.idle, then returns the fragment found under the tag, or
     * null if there is none.
     */
    private static Fragment tap(WarnScreens app, Fragment from, int rowId, String tag) {
        from.requireView().findViewById(rowId).performClick();
        WarnScreens.idle();
        return app.activity.getSupportFragmentManager().findFragmentByTag(tag);
    }
}
