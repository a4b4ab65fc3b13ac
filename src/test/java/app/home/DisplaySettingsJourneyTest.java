/*
 * Drives the display settings through MainActivity's real screens under Robolectric, with a German
 * configuration. Choosing a language recreates the activity, and the test follows the recreated
 * instance through its shadow's controller. A stored dark theme is checked at start through the
 * configuration's night bits. Each test builds its own WarnScreens in app, and stop resets the
 * night mode and AppCompat's registry so tests do not disturb one another.
 */
package app.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.res.Configuration;
import android.view.View;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.fragment.app.FragmentManager;
import androidx.test.core.app.ApplicationProvider;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.util.Collection;
import java.util.Locale;

import de.weldaro.ixvilin.R;
import de.weldaro.ixvilin.base.MainActivity;
import de.weldaro.ixvilin.db.AppTheme;
import de.weldaro.ixvilin.db.StorageManager;
import de.weldaro.ixvilin.warnings.WarnScreens;

/** The language and theme of the display settings, applied from the app's start (system language German). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "de")
public class DisplaySettingsJourneyTest {

    private WarnScreens app;

    @After
    public void stop() throws Exception {
        // The registry is cleared before the night mode is reset, so the reset does not recreate
        // this test's activities.
        forgetStartedActivities();
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
        app.close();
    }

    /**
     * The tests' activities are never destroyed and stay registered with AppCompat, which recreates
     * them on a change of the night mode (a left-over onboarding then fails in its onStop).
     */
    private static void forgetStartedActivities() {
        // AppCompat keeps its delegates in this private static collection, which is reached by
        // field name through reflection. Clearing it stops later night-mode changes from reaching
        // those activities.
        ReflectionHelpers.<Collection<?>>getStaticField(AppCompatDelegate.class, "sActivityDelegates").clear();
    }

    private static StorageManager storage() {
        return StorageManager.getInstance(ApplicationProvider.getApplicationContext());
    }

    /** Taps the language option in the display settings (shown in the language before) and returns the recreated screen. */
    private View chooseLanguage(int option, String textBefore) {
        InfoFragment info = SettingsJourneyTest.openInfo(app.activity);
        info.requireView().findViewById(R.id.settings_button).performClick();
        WarnScreens.idle();
        View settings = app.activity.getSupportFragmentManager().findFragmentByTag(DisplaySettingsFragment.TAG).requireView();
        // Seeing the previous language's text confirms the screen showed the old language before
        // the tap.
        assertTrue(textBefore, WarnScreens.showsText(settings, textBefore));
        settings.findViewById(option).performClick();
        WarnScreens.idle();
        // The shadow's controller field holds the activity controller, whose get() returns the
        // instance recreated for the new locale.
        ActivityController<?> controller = ReflectionHelpers.getField(Shadows.shadowOf(app.activity), "controller");
        MainActivity recreated = (MainActivity) controller.get();
        assertTrue(recreated != app.activity);
        return recreated.getSupportFragmentManager().findFragmentByTag(DisplaySettingsFragment.TAG).requireView();
    }

    @Test
    public void englishChosenShowsTheRecreatedScreenInEnglish() throws Exception {
        app = new WarnScreens();
        // With German as the system language, the screen first shows the German label.
        View settings = chooseLanguage(R.id.language_en, "Einheit der Windgeschwindigkeit");
        assertEquals(Locale.ENGLISH, storage().getUserLocale());
        assertTrue(WarnScreens.showsText(settings, "Wind speed unit"));
        // back in the hub, the homescreen help is the English text of the assets.
        MainActivity main = (MainActivity) FragmentManager.findFragment(settings).requireActivity();
        main.getOnBackPressedDispatcher().onBackPressed();
        WarnScreens.idle();
        main.getSupportFragmentManager().findFragmentByTag(InfoFragment.TAG).requireView().findViewById(R.id.app_button).performClick();
        WarnScreens.idle();
        View help = main.getSupportFragmentManager().findFragmentByTag(de.weldaro.ixvilin.HomescreenInfoFragment.TAG).requireView();
        String html = SettingsJourneyTest.waitForHtml(help.findViewById(R.id.homescreen_info_webview));
        assertTrue(html, html.contains("<h3>The home screen</h3>"));
    }

    @Test
    public void noLanguageChosenGoesBackToTheSystemsGerman() throws Exception {
        // English is stored before the app starts, so the screen opens in English and clearing the
        // choice has a visible effect.
        storage().setUserLocale(Locale.ENGLISH);
        app = new WarnScreens();
        View settings = chooseLanguage(R.id.language_none, "Wind speed unit");
        assertNull(storage().getUserLocale());
        assertTrue(WarnScreens.showsText(settings, "Einheit der Windgeschwindigkeit"));
    }

    @Test
    public void aStoredDarkThemeGivesTheNightModeAtStart() throws Exception {
        storage().setAppTheme(AppTheme.DARK);
        // The registry is also cleared before the start, so activities left by earlier tests are
        // not recreated when the stored theme sets the night mode.
        forgetStartedActivities();
        app = new WarnScreens();
        // Masking keeps only the night bits. For example, a uiMode of 0x21 (normal type, night
        // yes) masked with 0x30 gives 0x20, which is UI_MODE_NIGHT_YES.
        assertEquals(Configuration.UI_MODE_NIGHT_YES,
                app.activity.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK);
    }
}
