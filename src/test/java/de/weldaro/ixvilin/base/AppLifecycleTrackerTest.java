/*
 * Checks when AppLifecycleTracker's static foreground flag goes up: only a start that follows a
 * stop raises it, onContentLoaded lowers it again, and a stop and start during a configuration
 * change leave it down.
 */
package de.weldaro.ixvilin.base;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class AppLifecycleTrackerTest {

    @Test
    public void onlyAReturnFromTheBackgroundRaisesTheForegroundEventOnce() {
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        AppLifecycleTracker tracker = new AppLifecycleTracker();
        // The flag is static, so each test clears it first; otherwise a flag left by an earlier
        // test would decide the first assertion.
        AppLifecycleTracker.resetForeground();

        tracker.onActivityStarted(activity);
        // A start with no stop before it raises nothing.
        assertFalse(AppLifecycleTracker.isForeground());

        tracker.onActivityStopped(activity);
        tracker.onActivityStarted(activity);
        assertTrue(AppLifecycleTracker.isAppInForeground());

        // Once the content has loaded, the event counts as handled and the flag drops.
        AppLifecycleTracker.onContentLoaded();
        assertFalse(AppLifecycleTracker.isForeground());
    }

    @Test
    public void aRotationAfterAReturnFromTheBackgroundRaisesNoForegroundEvent() {
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        AppLifecycleTracker tracker = new AppLifecycleTracker();
        AppLifecycleTracker.resetForeground();
        tracker.onActivityStarted(activity);
        tracker.onActivityStopped(activity);
        tracker.onActivityStarted(activity);
        AppLifecycleTracker.onContentLoaded();

        // the device rotated: the activity stops and starts again while changing configurations
        ReflectionHelpers.setField(activity, "mChangingConfigurations", true);
        // This stop sees the changing-configurations field set, so the next start does not count
        // as a return.
        tracker.onActivityStopped(activity);
        tracker.onActivityStarted(activity);
        assertFalse(AppLifecycleTracker.isForeground());
    }
}
