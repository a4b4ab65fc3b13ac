package app.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.CompoundButton;

import androidx.fragment.app.Fragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import de.weldaro.ixvilin.HomescreenFragment;
import de.weldaro.ixvilin.PushConfigFragment;
import de.weldaro.ixvilin.R;
import de.weldaro.ixvilin.base.BaseFragment;
import de.weldaro.ixvilin.base.MainActivity;
import de.weldaro.ixvilin.db.StorageManager;
import de.weldaro.ixvilin.shared.general.Favorite;
import de.weldaro.ixvilin.shared.general.WarningSubscription;
import de.weldaro.ixvilin.shared.map.Ort;
import de.weldaro.ixvilin.warnings.WarnScreens;

/**
 * Push settings (J11) and a place's push configuration (J10) on a device without Google Play
 * services, so without a push token: the branches where that matters (the saved path on a device
 * with them: PushSavedJourneyTest).
 */
@RunWith(RobolectricTestRunner.class)
public class PushSettingsJourneyTest {

    private WarnScreens app;
    private MainActivity main;
    private StorageManager storage;

    @Before
    public void startApp() throws Exception {
        app = new WarnScreens();
        main = app.activity;
        storage = StorageManager.getInstance(main);
    }

    @After
    public void stop() throws Exception {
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

    /** J11: without Play services the page says so and greys out the push section; the switches show what is stored. */
    @Test
    public void withoutPlayServicesThePushSectionIsGreyedOut() {
        storage.setHochwasserPushEnabled(false);
        storage.setWeatherPushEnabled(true);
        View page = openPushSettings(main).requireView();
        assertEquals(View.VISIBLE, page.findViewById(R.id.playServicesHint).getVisibility());
        assertFalse(page.findViewById(R.id.pushSettings).isEnabled());
        assertFalse(((CompoundButton) page.findViewById(R.id.hochwasserSwitch)).isChecked());
        assertTrue(((CompoundButton) page.findViewById(R.id.weatherSwitch)).isChecked());
    }

    /** J10: a failed registration takes back the changed warning settings of the place and shows the error. */
    @Test
    public void aFailedRegistrationTakesBackThePlacesChangedWarningSettings() {
        Ort berlin = new Ort("811000000", "Berlin", "Berlin", 52.52f, 13.405f, 0f, 0f, "811000000", true);
        int id = storage.addFavorite(new Favorite(0, berlin, "10382", "Berlin-Tegel", false, true),
                storage.getPushConfig(berlin));
        BaseFragment home = (BaseFragment) main.getSupportFragmentManager().findFragmentByTag(HomescreenFragment.Companion.getTAG());
        home.pushFragment(PushConfigFragment.Companion.newInstance(id, berlin, null), PushConfigFragment.Companion.getCLASS_NAME());
        WarnScreens.idle();
        Fragment config = main.getSupportFragmentManager().findFragmentByTag(PushConfigFragment.Companion.getCLASS_NAME());
        CompoundButton vorab = config.requireView().findViewById(R.id.notifySwitch);
        assertEquals(View.GONE, config.requireView().findViewById(R.id.inlineErrorView).getVisibility());
        assertTrue(vorab.isChecked());
        vorab.performClick();
        WarnScreens.idle();
        for (WarningSubscription subscription : storage.getPushConfig(berlin)) {
            assertTrue(subscription.toString(), subscription.getWithVorabInfo());
        }
        assertEquals(View.VISIBLE, config.requireView().findViewById(R.id.inlineErrorView).getVisibility());
    }
}
