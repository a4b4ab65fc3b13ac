package de.weldaro.ixvilin.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.content.DialogInterface;
import android.widget.ImageView;
import android.widget.TextView;
import android.app.Activity;

import androidx.appcompat.app.AlertDialog;
import androidx.test.core.app.ApplicationProvider;
import androidx.work.Configuration;
import androidx.work.WorkManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import app.onboarding.AddFavoriteFragment;
import app.onboarding.OnboardingOverviewFragment;
import app.onboarding.OnboardingFragment;
import app.onboarding.PollenSettingsOnboardingFragment;
import app.onboarding.PrivacyPolicyFragment;
import app.measurements.ui.StationSearchJourneyTest;
import app.station.FavoriteSearchFragment;
import app.userreport.history.UserReportMapJobTest;
import de.weldaro.ixvilin.R;
import de.weldaro.ixvilin.base.MainActivity;
import de.weldaro.ixvilin.warnings.WarnScreens;
import de.weldaro.ixvilin.db.StorageManager;
import de.weldaro.ixvilin.base.OnboardingActivity;

@RunWith(RobolectricTestRunner.class)
public class StartJourneyTest {

    /**
     * StorageManager is a process-wide singleton that outlives Robolectric's fresh application of
     * each test; dropping it after a test lets the next one start from a fresh install.
     */
    @After
    public void dropStorage() throws Exception {
        telmeto.FreshStorage.drop();
    }

    /**
     * A fresh install's launcher hands over to the onboarding; going through its steps marks it completed and opens the main screen.
     * Each page shows its text and buttons apart and in the window; a finger on "Zustimmen" agrees.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void finishingTheOnboardingOpensTheMainScreen() throws Exception {
        // A fresh install's process: no tracker yet (another test in this JVM may have set one up).
        Context context = ApplicationProvider.getApplicationContext();
        if (!WorkManager.isInitialized()) {
            WorkManager.initialize(context, new Configuration.Builder().build());
        }
        telmeto.FreshTracking.install(context); // before the consent: no tracker starts
        OnboardingActivity onboarding = handOverFromTheLauncher();

        click(onboarding, R.id.next_btn);        // privacy policy
        assertInWindowApart(onboarding, R.id.titleText, R.id.primaryButton, R.id.secondaryButton);
        tap(onboarding, R.id.primaryButton);     // consent
        assertNotNull(onboarding.getSupportFragmentManager().findFragmentByTag(AddFavoriteFragment.TAG));
        chooseAndRemoveAFavourite(onboarding);
        click(onboarding, R.id.next_btn);        // favourite and push choice
        assertInWindowApart(onboarding, R.id.titleText, R.id.primaryButton, R.id.secondaryButton);
        click(onboarding, R.id.secondaryButton); // notification permission (Android 13+, location push on by default): not now
        assertInWindowApart(onboarding, R.id.onboarding_title, R.id.alder_switch, R.id.birch_switch, R.id.grass_switch, R.id.hazel_switch, R.id.onboarding_continue);
        click(onboarding, R.id.onboarding_continue); // pollen profile
        click(onboarding, R.id.actionButton);    // done

        StorageManager storage = StorageManager.getInstance(onboarding);
        assertTrue(storage.isOnboardingCompleted());
        assertTrue(storage.isPollenProfileOnboardingCompleted());
        Intent next = Shadows.shadowOf(onboarding).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(onboarding.isFinishing());
        // The launcher opened in the same process tracks its start and stays open.
        assertFalse(Robolectric.buildActivity(MainActivity.class, next).setup().get().isFinishing());
    }

    /**
     * Onboarding: a place chosen through the favourite page's search shows there with its remove button,
     * drawn in the window with its description; a finger on it and the dialog's confirm remove it.
     */
    private static void chooseAndRemoveAFavourite(OnboardingActivity onboarding) throws Exception {
        click(onboarding, R.id.button_add_favorite);
        View search = onboarding.getSupportFragmentManager().findFragmentByTag(FavoriteSearchFragment.TAG).requireView();
        StationSearchJourneyTest.type(search, "Berli");
        StationSearchJourneyTest.click(StationSearchJourneyTest.await(() -> StationSearchJourneyTest.clickable(search, "Berlin")));
        click(onboarding, R.id.fav_save_button);
        assertEquals("Berlin", ((TextView) onboarding.findViewById(R.id.favorite_name)).getText().toString());
        assertInWindowApart(onboarding, R.id.favorite_name, R.id.remove_favorite_btn);
        ImageView remove = onboarding.findViewById(R.id.remove_favorite_btn);
        assertTrue(remove.getDrawable() != null && onboarding.getString(R.string.favorite_remove_title).contentEquals(remove.getContentDescription()));
        tap(onboarding, R.id.remove_favorite_btn);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        WarnScreens.tap(dialog.getWindow(), dialog.getButton(DialogInterface.BUTTON_POSITIVE));
        assertTrue(StorageManager.getInstance(onboarding).getFavorites().isEmpty());
        assertFalse(onboarding.findViewById(R.id.favorite_added_container).isShown());
    }

    /** After an update the launcher hands over to the update onboarding; its last button, worded as the first onboarding's, marks the update done. */
    @Test
    public void anUpdateGoesThroughTheUpdateOnboarding() throws Exception {
        finishTheUpdate(true, OnboardingFragment.TAG, R.id.next_btn);
    }

    /** Update onboarding: an install from before the pollen profile ends the update on its page. */
    @Test
    public void anUpdateEndsOnThePollenProfile() throws Exception {
        finishTheUpdate(false, PollenSettingsOnboardingFragment.SCREEN_TAG, R.id.onboarding_continue);
    }

    /** Update onboarding: in the restricted app (a purchase needed) an install from before the pollen profile goes on from the overview to the pollen profile. */
    @Test
    public void anUpdateNeedingAPurchaseGoesOnToThePollenProfile() throws Exception {
        Context context = ApplicationProvider.getApplicationContext();
        StorageManager storage = StorageManager.getInstance(context);
        storage.setOnboardingCompleted(true);
        storage.setPollenProfileOnboardingCompleted(false);
        storage.setFavoriteMigrationOnboardingNeeded(false);
        de.weldaro.ixvilin.util.BillingManager.getInstance(context).setPromoData("Plan B");
        OnboardingActivity onboarding = handOverFromTheLauncher();

        clickIn(onboarding, PrivacyPolicyFragment.SCREEN_TAG, R.id.onboarding_continue);
        clickIn(onboarding, OnboardingOverviewFragment.SCREEN_TAG, R.id.onboarding_continue);
        assertNotNull(onboarding.getSupportFragmentManager().findFragmentByTag(PollenSettingsOnboardingFragment.SCREEN_TAG));
        assertFalse(storage.isUpdateOnboardingCompleted());
    }

    private static void finishTheUpdate(boolean pollenProfileDone, String lastScreen, int lastButton) {
        Context context = ApplicationProvider.getApplicationContext();
        StorageManager storage = StorageManager.getInstance(context);
        // an install from before the update: onboarding done, the update's not
        storage.setOnboardingCompleted(true);
        storage.setPollenProfileOnboardingCompleted(pollenProfileDone);
        storage.setFavoriteMigrationOnboardingNeeded(false);
        OnboardingActivity onboarding = handOverFromTheLauncher();

        assertEquals(onboarding.getString(R.string.onboarding_privacy_link), textIn(onboarding, PrivacyPolicyFragment.SCREEN_TAG, R.id.onboarding_privacy));
        clickIn(onboarding, PrivacyPolicyFragment.SCREEN_TAG, R.id.onboarding_continue);     // the new privacy text
        assertEquals(onboarding.getString(R.string.onboarding_next), textIn(onboarding, OnboardingOverviewFragment.SCREEN_TAG, R.id.onboarding_continue));
        clickIn(onboarding, OnboardingOverviewFragment.SCREEN_TAG, R.id.onboarding_continue); // overview: nothing to buy, the location step
        if (!pollenProfileDone) {
            clickIn(onboarding, OnboardingFragment.TAG, R.id.next_btn);                      // no pollen profile yet: its page
        }
        assertEquals(onboarding.getString(R.string.onboarding_finish), textIn(onboarding, lastScreen, lastButton));
        clickIn(onboarding, lastScreen, lastButton);

        assertTrue(storage.isUpdateOnboardingCompleted());
        Intent next = Shadows.shadowOf(onboarding).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(onboarding.isFinishing());
    }

    /** Update onboarding: on the run that migrates the favourites, the location step's button says where it goes. */
    @Test
    public void theMigrationRunsLocationStepButtonHasItsText() throws Exception {
        StorageManager storage = StorageManager.getInstance(ApplicationProvider.getApplicationContext());
        storage.setOnboardingCompleted(true);
        storage.setPollenProfileOnboardingCompleted(true);
        storage.setFavoriteMigrationOnboardingNeeded(true);
        OnboardingActivity onboarding = handOverFromTheLauncher();
        clickIn(onboarding, PrivacyPolicyFragment.SCREEN_TAG, R.id.onboarding_continue);
        clickIn(onboarding, OnboardingOverviewFragment.SCREEN_TAG, R.id.onboarding_continue);
        assertEquals(onboarding.getString(R.string.onboarding_next), textIn(onboarding, OnboardingFragment.TAG, R.id.next_btn));
    }

    /** The launcher as Android starts it, and the onboarding from the intent it hands over. */
    private static OnboardingActivity handOverFromTheLauncher() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent next = Shadows.shadowOf(main).getNextStartedActivity();
        assertEquals(OnboardingActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(main.isFinishing());
        return Robolectric.buildActivity(OnboardingActivity.class, next).setup().get();
    }

    private static void clickIn(OnboardingActivity activity, String screen, int id) {
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        activity.getSupportFragmentManager().findFragmentByTag(screen).requireView().findViewById(id).performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    private static String textIn(OnboardingActivity activity, String screen, int id) {
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        return ((TextView) activity.getSupportFragmentManager().findFragmentByTag(screen).requireView().findViewById(id)).getText().toString();
    }

    /** The views have a size, lie apart (UserReportMapJobTest.assertApart) and end inside the window. */
    private static void assertInWindowApart(Activity activity, int... ids) {
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        View window = activity.getWindow().getDecorView();
        UserReportMapJobTest.assertApart(window, ids);
        for (int id : ids) {
            assertTrue(window.getResources().getResourceEntryName(id) + " ends below the window", WarnScreens.liesInTheWindow(activity.findViewById(id)));
        }
    }

    /** A finger on the view's middle, through the window (WarnScreens.tap). */
    private static void tap(Activity activity, int id) {
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        WarnScreens.tap(activity.getWindow(), activity.findViewById(id));
    }

    private static void click(Activity activity, int id) {
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(id).performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }
}
