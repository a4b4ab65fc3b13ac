package app.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

import app.station.FavoriteListFragment;
import de.weldaro.ixvilin.HomescreenFragment;
import de.weldaro.ixvilin.PushConfigFragment;
import de.weldaro.ixvilin.R;
import de.weldaro.ixvilin.base.BaseFragment;
import de.weldaro.ixvilin.base.MainActivity;
import de.weldaro.ixvilin.db.StorageManager;
import de.weldaro.ixvilin.shared.general.WarningSubscription;
import de.weldaro.ixvilin.shared.map.Ort;
import de.weldaro.ixvilin.views.ToolbarView;
import de.weldaro.ixvilin.warnings.WarnScreens;

/**
 * Push settings and a place's push configuration on a device without Google Play
 * services, so without a push token: the branches where that matters (the saved path on a device
 * with them: PushSavedJourneyTest; a place's page greys its settings without them, so its failed
 * registration runs with them and no token).
 */
@RunWith(RobolectricTestRunner.class)
public class PushSettingsJourneyTest {

    private WarnScreens app;
    private MainActivity main;
    private StorageManager storage;
    private GoogleServicesDevice device;

    @Before
    public void startApp() throws Exception {
        app = new WarnScreens();
        main = app.activity;
        storage = StorageManager.getInstance(main);
    }

    @After
    public void stop() throws Exception {
        if (device != null) device.close();
        app.close();
    }

    /** Info, its home page, then the notifications row (PushSavedJourneyTest opens the page so too). */
    static PushSettingsFragment openPushSettings(MainActivity main) {
        InfoFragment info = SettingsJourneyTest.openInfo(main);
        info.requireView().findViewById(R.id.info_button).performClick();
        WarnScreens.idle();
        HomeFragment page = (HomeFragment) main.getSupportFragmentManager().findFragmentByTag(HomeFragment.TAG);
        page.requireView().findViewById(R.id.notifications_button).performClick();
        WarnScreens.idle();
        return (PushSettingsFragment) main.getSupportFragmentManager().findFragmentByTag(PushSettingsFragment.TAG);
    }

    /** Without Play services the page says so and greys out the push section; the switches show what is stored. */
    @Test
    public void withoutPlayServicesThePushSectionIsGreyedOut() {
        storage.setHochwasserPushEnabled(false);
        storage.setWeatherPushEnabled(true);
        View page = openPushSettings(main).requireView();
        assertEquals(View.VISIBLE, page.findViewById(R.id.playServicesHint).getVisibility());
        assertTrue(app.hidesTheMap(page));
        assertFalse(page.findViewById(R.id.pushSettings).isEnabled());
        // greyed out under a see-through red: the switches' texts stay readable
        assertTrue(page.findViewById(R.id.pushSettings).getForeground().getAlpha() < 255);
        assertFalse(((CompoundButton) page.findViewById(R.id.hochwasserSwitch)).isChecked());
        assertTrue(((CompoundButton) page.findViewById(R.id.weatherSwitch)).isChecked());
    }

    /** A failed registration (Play services give no token) takes back the changed warning settings of the place and shows the error. */
    @Test
    @Config(shadows = GoogleServicesDevice.PlayServicesPresent.class)
    public void aFailedRegistrationTakesBackThePlacesChangedWarningSettings() {
        device = new GoogleServicesDevice();
        Shadows.shadowOf(main.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        Ort berlin = WarnScreens.favourite("Berlin", false);
        int id = storage.getFavorites().get(0).getId();
        BaseFragment home = (BaseFragment) main.getSupportFragmentManager().findFragmentByTag(HomescreenFragment.Companion.getTAG());
        home.pushFragment(PushConfigFragment.Companion.newInstance(id, berlin, null), PushConfigFragment.Companion.getCLASS_NAME());
        WarnScreens.idle();
        Fragment config = main.getSupportFragmentManager().findFragmentByTag(PushConfigFragment.Companion.getCLASS_NAME());
        CompoundButton vorab = config.requireView().findViewById(R.id.notifySwitch);
        // Berlin has no storm surge push: no storm surge slider
        assertFalse(config.requireView().findViewById(R.id.soundSection).isShown());
        assertEquals(View.GONE, config.requireView().findViewById(R.id.inlineErrorView).getVisibility());
        assertTrue(vorab.isEnabled() && vorab.isChecked());
        vorab.performClick();
        WarnScreens.idle();
        for (WarningSubscription subscription : storage.getPushConfig(berlin)) {
            assertTrue(subscription.toString(), subscription.getWithVorabInfo());
        }
        assertEquals(View.VISIBLE, config.requireView().findViewById(R.id.inlineErrorView).getVisibility());
    }

    /** The weather-on-site row of the favourite list opens the push page of the device's location; its main switch is stored for it. */
    @Test
    public void theWeatherOnSiteRowOpensTheLocationsPushPage() {
        openPushSettings(main).requireView().findViewById(R.id.favoritesButton).performClick();
        WarnScreens.idle();
        View list = main.getSupportFragmentManager().findFragmentByTag(FavoriteListFragment.TAG).requireView();
        RecyclerView rows = list.findViewById(R.id.listView);
        assertToolbarOnTop(list, rows);
        rows.measure(0, 0);
        rows.layout(0, 0, 1000, 3000);
        rows.findViewHolderForAdapterPosition(0).itemView.performClick();
        WarnScreens.idle();
        View config = main.getSupportFragmentManager().findFragmentByTag(PushConfigFragment.Companion.getCLASS_NAME()).requireView();
        assertEquals(main.getString(R.string.current_location), ((TextView) config.findViewById(R.id.labelText)).getText().toString());
        // the Play services notice is as high as its text: the place's name below it shows; the settings below its switch are greyed out
        assertTrue(config.findViewById(R.id.labelText).getHeight() > 0 && !config.findViewById(R.id.vibrateSwitch).isEnabled());
        // no part of the map (its locate-me button) shows through the push page
        assertTrue(app.hidesTheMap(config));
        // titled, each switch with its caption
        assertTrue(((ToolbarView) config.findViewById(R.id.toolbar)).getTitle().length() > 0);
        for (int id : new int[] {R.id.enabledSwitch, R.id.notifySwitch, R.id.vibrateSwitch, R.id.soundSwitch}) {
            assertTrue(((TextView) config.findViewById(id)).length() > 0);
        }
        CompoundButton enabled = config.findViewById(R.id.enabledSwitch);
        assertEquals(storage.getGpsPushEnabled(), enabled.isChecked());
        enabled.performClick();
        WarnScreens.idle();
        assertEquals(enabled.isChecked(), storage.getGpsPushEnabled());
    }

    /** The push settings' rows have a tap's height; the pollen profile: its title on top, each pollen type's row with its level slider drawn. */
    @Test
    public void thePollenProfileShowsASliderForEachType() {
        View page = openPushSettings(main).requireView();
        // the page's rows are tap targets, at least 48dp high
        for (int id : new int[] {R.id.pollenSettings, R.id.favoritesButton, R.id.generalSettingsButton, R.id.notificationSettingsButton}) {
            assertTrue(page.findViewById(id).getHeight() >= 48 * main.getResources().getDisplayMetrics().density);
        }
        page.findViewById(R.id.pollenSettings).performClick();
        WarnScreens.idle();
        View profile = main.getSupportFragmentManager().findFragmentByTag(PollenSettingsFragment.Companion.getTag()).requireView();
        ViewGroup rows = profile.findViewById(R.id.rowContainer);
        assertEquals(main.getString(R.string.notification_category_pollen), ((ToolbarView) profile.findViewById(R.id.toolbar)).getTitle().toString());
        assertEquals(4, rows.getChildCount());
        for (int i = 0; i < rows.getChildCount(); i++) {
            assertTrue(rows.getChildAt(i).findViewById(R.id.seekBar).getHeight() > 0);
        }
    }

    /** The screen's toolbar is drawn, above its content. */
    public static void assertToolbarOnTop(View screen, View content) {
        View toolbar = screen.findViewById(R.id.toolbar);
        assertTrue(toolbar.getHeight() > 0 && toolbar.getBottom() <= content.getTop());
    }
}
