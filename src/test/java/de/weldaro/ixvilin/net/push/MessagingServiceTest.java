package de.weldaro.ixvilin.net.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.test.core.app.ApplicationProvider;

import com.google.firebase.messaging.RemoteMessage;

import app.home.SettingsJourneyTest;
import app.station.StationWarningFragment;
import de.weldaro.ixvilin.R;
import de.weldaro.ixvilin.base.MainActivity;
import de.weldaro.ixvilin.db.StorageManager;
import de.weldaro.ixvilin.favorite.StationHostFragment;
import de.weldaro.ixvilin.shared.map.Ort;
import de.weldaro.ixvilin.views.ToolbarView;
import de.weldaro.ixvilin.warnings.WarnScreens;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/** Warning pushes become one grouped notification whose tap opens the app on the warned place. */
@RunWith(RobolectricTestRunner.class)
public class MessagingServiceTest {

    private WarnScreens app;

    @After
    public void stop() throws Exception {
        if (app != null) app.close();
    }

    /** The service Firebase Messaging hands tokens and messages to, found as the system finds it: by the manifest. */
    static MessagingService fcmService() throws Exception {
        Context context = ApplicationProvider.getApplicationContext();
        ResolveInfo declared = context.getPackageManager().resolveService(
                new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(context.getPackageName()), 0);
        assertNotNull("MESSAGING_EVENT service in the manifest", declared);
        return Robolectric.buildService(Class.forName(declared.serviceInfo.name).asSubclass(MessagingService.class)).create().get();
    }

    /** Berlin, as the place search finds it, stored as a favourite with its notifications on. */
    static Ort berlinFavourite() {
        return WarnScreens.favourite("Berlin", false);
    }

    /** A warning push for the subscription the push server holds: it brings back the subscription's point and name. */
    private static RemoteMessage warning(JSONObject subscription, int warnType, String msg) throws Exception {
        Map<String, String> data = new HashMap<>();
        data.put("msg", msg);
        data.put("warnType", String.valueOf(warnType));
        data.put("warnLevel", "2");
        data.put("name", subscription.getString("name"));
        data.put("point", subscription.getString("point"));
        data.put("validTo", String.valueOf(System.currentTimeMillis() + 3_600_000L));
        return new RemoteMessage.Builder("push@fcm.example").setData(data).build();
    }

    /**
     * Whether the activity's screen container draws only its children: a screen's view removed while an animation
     * is on it is still drawn, over the screen after it.
     */
    public static boolean drawsOnlyItsScreens(MainActivity activity) {
        List<?> removed = ReflectionHelpers.getField((ViewGroup) activity.findViewById(R.id.fragment_container), "mDisappearingChildren");
        return removed == null || removed.isEmpty();
    }

    private static List<Notification> notifications() {
        Context context = ApplicationProvider.getApplicationContext();
        return shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    @Test
    public void warningPushesAreGroupedAndTheirTapOpensThePlacesWarnings() throws Exception {
        berlinFavourite();
        app = new WarnScreens();
        String deviceId = StorageManager.getInstance(app.activity).getDeviceId();
        MessagingService service = fcmService();
        service.onNewToken("fcm-token-new");
        String[] stored = new String[1];
        app.await(() -> (stored[0] = PushRegistrationTest.get(app.server.baseUrl() + "/v30/push/register/" + deviceId)) != null);
        JSONObject subscription = new JSONObject(stored[0]).getJSONArray("subscription").getJSONObject(0);
        service.onMessageReceived(warning(subscription, 6, "Amtliche WARNUNG vor GLÄTTE"));
        service.onMessageReceived(warning(subscription, 1, "Amtliche WARNUNG vor STURMBÖEN"));

        // two warnings and the group's summary listing both
        List<Notification> shown = notifications();
        assertEquals(3, shown.size());
        Notification summary = null;
        for (Notification n : shown) {
            assertEquals("channel_push", n.getGroup());
            if ((n.flags & Notification.FLAG_GROUP_SUMMARY) != 0) summary = n;
        }
        assertNotNull("group summary", summary);
        assertEquals(2, summary.extras.getCharSequenceArray(Notification.EXTRA_TEXT_LINES).length);

        // the tap hands the summary's intent to the app on top (MainActivity is singleTop), here with the info open
        Intent tap = shadowOf(summary.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), tap.getComponent().getClassName());
        SettingsJourneyTest.openInfo(app.activity);
        ReflectionHelpers.callInstanceMethod(app.activity, "onNewIntent", ClassParameter.from(Intent.class, tap));
        WarnScreens.idle();
        assertTrue("the place's page is drawn, no homescreen over it", drawsOnlyItsScreens(app.activity));

        StationHostFragment host = (StationHostFragment) app.activity.getSupportFragmentManager().findFragmentByTag(StationHostFragment.TAG);
        assertNotNull("the place's page is shown", host);
        assertEquals("Berlin", ((ToolbarView) host.requireView().findViewById(R.id.toolbar)).getTitle().toString());
        Fragment tab = WarnScreens.child(host, StationWarningFragment.class);
        assertNotNull("on its warnings tab", tab);
        // the place's warning as the server has it (black ice for Berlin, with its description)
        app.await(() -> WarnScreens.showsText(tab.requireView(), "Es tritt glätte auf."));
        // the opened group's notifications are done with
        assertTrue(notifications().isEmpty());

        // Berlin removed from the favourites by its page's star: pushes for it still coming open the homescreen alone
        assertTrue(((ToolbarView) host.requireView().findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.favorite_remove, 0));
        service.onMessageReceived(warning(subscription, 6, "Amtliche WARNUNG vor GLÄTTE"));
        service.onMessageReceived(warning(subscription, 1, "Amtliche WARNUNG vor STURMBÖEN"));
        // the next summary counts only these two, not the warnings opened by the tap
        assertEquals("2 Warnungen", notifications().stream().filter(n -> (n.flags & Notification.FLAG_GROUP_SUMMARY) != 0)
                .findFirst().get().extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        ReflectionHelpers.callInstanceMethod(app.activity, "onNewIntent",
                ClassParameter.from(Intent.class, shadowOf(notifications().get(0).contentIntent).getSavedIntent()));
        WarnScreens.idle();
        assertNull(app.activity.getSupportFragmentManager().findFragmentByTag(StationHostFragment.TAG));
        assertEquals(0, app.activity.getSupportFragmentManager().getBackStackEntryCount());
    }

    @Test
    public void pushWithUnknownWarnTypeIsDropped() throws Exception {
        Map<String, String> data = new HashMap<>();
        data.put("msg", "?");
        data.put("warnType", "99");

        fcmService().onMessageReceived(new RemoteMessage.Builder("push@fcm.example").setData(data).build());

        assertTrue(notifications().isEmpty());
    }
}
