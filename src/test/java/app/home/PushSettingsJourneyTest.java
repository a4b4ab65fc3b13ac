package app.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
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
 * Push settings (J11), pollen profile (J12) and a place's push configuration (J10). There are no
 * Google Play services under Robolectric, so no push token: every registration fails here.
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

    private PushSettingsFragment openPushSettings() {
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
        View page = openPushSettings().requireView();
        assertEquals(View.VISIBLE, page.findViewById(R.id.playServicesHint).getVisibility());
        assertFalse(page.findViewById(R.id.pushSettings).isEnabled());
        assertFalse(((CompoundButton) page.findViewById(R.id.hochwasserSwitch)).isChecked());
        assertTrue(((CompoundButton) page.findViewById(R.id.weatherSwitch)).isChecked());
    }

    /** J12: a pollen type switched off in the pollen profile is stored; the failed registration shows the error. */
    @Test
    public void aPollenTypeSwitchedOffIsStoredAndTheFailedRegistrationShown() {
        View pushPage = openPushSettings().requireView();
        pushPage.findViewById(R.id.pollenSettings).performClick();
        WarnScreens.idle();
        Fragment pollen = main.getSupportFragmentManager().findFragmentByTag(PollenSettingsFragment.Companion.getTag());
        assertNotNull(pollen);
        // rows in the order hazel, alder, birch, grasses
        View birch = ((android.view.ViewGroup) pollen.requireView().findViewById(R.id.rowContainer)).getChildAt(2);
        CompoundButton birchSwitch = birch.findViewById(R.id.switchView);
        boolean before = birchSwitch.isChecked();
        birchSwitch.performClick();
        WarnScreens.idle();
        assertEquals(!before, storage.getPollenSettings().getBirkeEnabled());
        assertEquals(View.VISIBLE, pollen.requireView().findViewById(R.id.errorView).getVisibility());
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
        assertTrue(vorab.isChecked());
        vorab.performClick();
        WarnScreens.idle();
        for (WarningSubscription subscription : storage.getPushConfig(berlin)) {
            assertTrue(subscription.toString(), subscription.getWithVorabInfo());
        }
        assertEquals(View.VISIBLE, config.requireView().findViewById(R.id.inlineErrorView).getVisibility());
    }
}
