package app.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.tasks.TaskCompletionSource;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.Predicate;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import app.station.FavoriteListFragment;
import de.weldaro.ixvilin.PushConfigFragment;
import de.weldaro.ixvilin.R;
import de.weldaro.ixvilin.base.MainActivity;
import de.weldaro.ixvilin.db.StorageManager;
import de.weldaro.ixvilin.shared.map.Ort;
import de.weldaro.ixvilin.views.BaseSeekBar;
import de.weldaro.ixvilin.warnings.WarnScreens;

/**
 * Push settings saved on a device with Google services: the token Google services hand the
 * app arrives through its messaging service; each change made on the screens is registered with
 * the stand-in server, which the test asks what it got.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = GoogleServicesDevice.PlayServicesPresent.class)
public class PushSavedJourneyTest {

    static final String TOKEN = "fcm-token-settings";
    private WarnScreens app;
    private GoogleServicesDevice device;
    private MainActivity main;
    private StorageManager storage;
    private String deviceId;

    @Before
    public void startApp() throws Exception {
        app = new WarnScreens();
        main = app.activity;
        storage = StorageManager.getInstance(main);
        // made before the registration thread asks for it (two first calls at once make two ids)
        deviceId = storage.getDeviceId();
        Shadows.shadowOf(main.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        device = new GoogleServicesDevice();
        device.newToken(TOKEN);
        registration(r -> true);
    }

    @After
    public void stop() throws Exception {
        device.close();
        app.close();
    }

    /** What the server holds for this device once it satisfies the condition (it comes from a worker thread). */
    private JSONObject registration(Predicate<JSONObject> condition) throws Exception {
        return registration(app, deviceId, condition);
    }

    static JSONObject registration(WarnScreens app, String deviceId, Predicate<JSONObject> condition) throws Exception {
        URL url = new URL(app.server.baseUrl() + "/v30/push/register/" + deviceId);
        for (long end = System.currentTimeMillis() + 30_000; System.currentTimeMillis() < end; Thread.sleep(20)) {
            WarnScreens.idle();
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            if (connection.getResponseCode() == 200) {
                try (InputStream in = connection.getInputStream()) {
                    JSONObject registered = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
                    if (TOKEN.equals(registered.getString("pushToken")) && condition.test(registered)) {
                        return registered;
                    }
                }
            }
        }
        throw new AssertionError("the server got no such registration");
    }

    private Fragment tap(Fragment from, int rowId, String tag) {
        from.requireView().findViewById(rowId).performClick();
        WarnScreens.idle();
        Fragment shown = main.getSupportFragmentManager().findFragmentByTag(tag);
        assertNotNull(tag, shown);
        return shown;
    }

    /** The push section is open with Play services; switching warning videos on registers them. */
    @Test
    public void warningVideosSwitchedOnAreRegistered() throws Exception {
        storage.setWarnvideoPushEnabled(false);
        View page = PushSettingsJourneyTest.openPushSettings(main).requireView();
        assertEquals(View.GONE, page.findViewById(R.id.playServicesHint).getVisibility());
        assertTrue(page.findViewById(R.id.pushSettings).isEnabled());
        ((CompoundButton) page.findViewById(R.id.warnvideoSwitch)).performClick();
        assertTrue(registration(r -> r.optBoolean("pushVideos")).getBoolean("pushVideos"));
    }

    /** A pollen level moved in the profile is registered for the favourite that wants pollen; a kind switched off is not. */
    @Test
    public void aPollenLevelMovedIsRegisteredForTheFavouritesPoint() throws Exception {
        Ort berlin = WarnScreens.favourite("Berlin", true);
        Fragment pollen = tap(PushSettingsJourneyTest.openPushSettings(main), R.id.pollenSettings, PollenSettingsFragment.Companion.getTag());
        assertEquals(View.GONE, pollen.requireView().findViewById(R.id.errorView).getVisibility());
        // rows in the order hazel, alder, birch, grasses
        View birch = ((ViewGroup) pollen.requireView().findViewById(R.id.rowContainer)).getChildAt(2);
        BaseSeekBar.dispatchCurrentItem(birch.findViewById(R.id.seekBar), 2, true);
        JSONObject registered = registration(r -> r.optJSONObject("pollenSubscription") != null
                && r.optJSONObject("pollenSubscription").optInt("birke") == 3 && r.optJSONObject("pollenSubscription").optInt("erle") == 2);
        // alder, switched on and never moved, is registered at the level its row shows
        TextView alder = ((ViewGroup) pollen.requireView().findViewById(R.id.rowContainer)).getChildAt(1).findViewById(R.id.title);
        assertEquals("ab Stufe mittel", alder.getText().toString());
        // the place's push id (communes.short_id)
        assertEquals(berlin.getPushId(), registered.getJSONObject("pollenSubscription").getJSONArray("points").getString(0));
        assertEquals(View.GONE, pollen.requireView().findViewById(R.id.errorView).getVisibility());
        // hazel's level moved too, then birch switched off: birch leaves the registration, hazel stays
        View hazel = ((ViewGroup) pollen.requireView().findViewById(R.id.rowContainer)).getChildAt(0);
        BaseSeekBar.dispatchCurrentItem(hazel.findViewById(R.id.seekBar), 1, true);
        registration(r -> r.optJSONObject("pollenSubscription").optInt("hasel") == 2);
        assertTrue(WarnScreens.scrolledIntoTheWindow(birch.findViewById(R.id.switchView)));
        app.tap(birch.findViewById(R.id.switchView));
        registration(r -> r.optJSONObject("pollenSubscription").isNull("birke") && r.optJSONObject("pollenSubscription").optInt("hasel") == 2);
    }

    /** The advance-information switch of a favourite's push page, turned off, is registered for its place. */
    @Test
    public void aFavouritesAdvanceInformationTurnedOffIsRegistered() throws Exception {
        Ort berlin = WarnScreens.favourite("Berlin", false);
        Fragment config = openPushPage(1);
        CompoundButton vorab = config.requireView().findViewById(R.id.notifySwitch);
        assertTrue(vorab.isEnabled() && vorab.isChecked());
        vorab.performClick();
        // the switch covers the weather warnings; flood (10) and storm surge (12) have their own
        JSONArray subscriptions = registration(r -> {
            JSONArray s = r.optJSONArray("subscription");
            for (int i = 0; s != null && i < s.length(); i++) {
                if (s.optJSONObject(i).optInt("warnType") < 10 && !s.optJSONObject(i).optBoolean("withVorabInfo")) {
                    return true;
                }
            }
            return false;
        }).getJSONArray("subscription");
        for (int i = 0; i < subscriptions.length(); i++) {
            JSONObject subscription = subscriptions.getJSONObject(i);
            int type = subscription.getInt("warnType");
            assertEquals(subscription.toString(), type == 10 || type == 12, subscription.getBoolean("withVorabInfo"));
            assertEquals(berlin.getOrtId(), subscription.getString("point"));
        }
        assertEquals(View.GONE, config.requireView().findViewById(R.id.inlineErrorView).getVisibility());
    }

    /** The main switch of a favourite's push page, turned off, takes the place's subscriptions and its pollen point off the server. */
    @Test
    public void aFavouritesPushSwitchedOffLeavesTheServer() throws Exception {
        // both wanting pollen: Berlin's pollen point marks the registration the switch makes; Frankfurt's leaves with its warnings
        Ort berlin = WarnScreens.favourite("Berlin", true);
        WarnScreens.favourite("Frankfurt", true);
        Fragment config = openPushPage(2);
        ((CompoundButton) config.requireView().findViewById(R.id.enabledSwitch)).performClick();
        JSONObject registered = registration(r -> r.optJSONObject("pollenSubscription") != null);
        assertEquals("[\"" + berlin.getPushId() + "\"]", registered.getJSONObject("pollenSubscription").getJSONArray("points").toString());
        JSONArray subscriptions = registered.getJSONArray("subscription");
        for (int i = 0; i < subscriptions.length(); i++) {
            assertEquals(berlin.getOrtId(), subscriptions.getJSONObject(i).getString("point"));
        }
    }

    /** The last type's level, set on the location's push page (scrolled to) while its switch's registration still runs, is stored once that is done. */
    @Test
    public void aLevelSetRightAfterTheLocationsSwitchIsKept() throws Exception {
        // the location's warnings need the background location: without it the page greys them out
        Shadows.shadowOf(main.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_BACKGROUND_LOCATION);
        View page = openPushPage(0).requireView();
        TaskCompletionSource<String> token = device.holdToken();
        ((CompoundButton) page.findViewById(R.id.enabledSwitch)).performClick();
        WarnScreens.idle();
        ViewGroup rows = page.findViewById(R.id.optionsLayout);
        // each type's name above its own slider (the rows on screen)
        for (int i = 0; i == 0 || i < rows.getChildCount() && rows.getChildAt(i).getHeight() > 0; i++) {
            View name = rows.getChildAt(i).findViewById(R.id.valueTitle);
            int[] at = new int[2], slider = new int[2];
            name.getLocationOnScreen(at);
            rows.getChildAt(i).findViewById(R.id.valueSeekBar).getLocationOnScreen(slider);
            assertTrue(name.getHeight() > 0 && at[1] + name.getHeight() <= slider[1]);
        }
        // the last type (UV, type 9) scrolled to: its slider on screen, drawn; set off while the switch's registration still runs
        BaseSeekBar uv = rows.getChildAt(rows.getChildCount() - 1).findViewById(R.id.valueSeekBar);
        assertTrue(WarnScreens.scrolledIntoTheWindow(uv) && uv.isEnabled());
        BaseSeekBar.dispatchCurrentItem(uv, 1, true);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // the page's throttle reads the wall clock, its retry waits on the looper's: the second passes on both, as on a device
        Thread.sleep(1000);
        token.setResult(TOKEN);
        for (long end = System.currentTimeMillis() + 10_000; System.currentTimeMillis() < end
                && storage.getGpsPushConfig().get(9).getWarnLevel() != 2; Thread.sleep(100)) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
        assertEquals(2, storage.getGpsPushConfig().get(9).getWarnLevel());
        assertTrue(storage.getGpsPushEnabled());
    }

    /** Notifications denied for good, the favourite's push page asks for them; the system refuses at once, so the page opens the app's notification settings. */
    @Test
    public void notificationsDeniedForGoodOpenTheirSettings() throws Exception {
        WarnScreens.favourite("Berlin", false);
        Shadows.shadowOf(main.getApplication()).denyPermissions(Manifest.permission.POST_NOTIFICATIONS);
        Fragment config = openPushPage(1);
        config.requireView().findViewById(R.id.fourthSection).findViewById(R.id.action_button).performClick();
        WarnScreens.idle();
        ShadowActivity.PermissionsRequest asked = Shadows.shadowOf(main).getLastRequestedPermission();
        main.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        WarnScreens.idle();
        List<String> opened = new ArrayList<>();
        for (Intent started; (started = Shadows.shadowOf(main).getNextStartedActivity()) != null; ) {
            opened.add(started.getAction());
        }
        assertTrue(opened.toString(), opened.contains("android.settings.APP_NOTIFICATION_SETTINGS"));
    }

    /** A push page opened from the push settings' favourite list (row 0 the weather-on-site, then the favourites). */
    private Fragment openPushPage(int row) {
        Fragment list = tap(PushSettingsJourneyTest.openPushSettings(main), R.id.favoritesButton, FavoriteListFragment.TAG);
        RecyclerView rows = list.requireView().findViewById(R.id.listView);
        rows.measure(0, 0);
        rows.layout(0, 0, 1000, 3000);
        rows.findViewHolderForAdapterPosition(row).itemView.performClick();
        WarnScreens.idle();
        return main.getSupportFragmentManager().findFragmentByTag(PushConfigFragment.Companion.getCLASS_NAME());
    }
}
