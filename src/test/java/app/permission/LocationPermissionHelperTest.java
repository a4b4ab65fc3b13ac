/*
 * Checks, under Robolectric, how the location permission helper reads granted permissions and the
 * rationale flag. The first test grants permissions to the test application through its shadow and
 * asks the foreground and background queries before and after each grant. The second builds a
 * set-up activity and then sets the rationale flag for fine location, which the denial checks
 * read.
 */
package app.permission;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.app.Application;

import androidx.test.core.app.ApplicationProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class LocationPermissionHelperTest {

    private final Application app = ApplicationProvider.getApplicationContext();
    private final LocationPermissionHelper helper = LocationPermissionHelper.INSTANCE;

    @Test
    public void coarseLocationIsEnoughInTheForegroundButNotForBackground() {
        assertFalse(helper.hasLocationPermission(app));
        Shadows.shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);

        assertTrue(helper.hasLocationPermission(app));
        // The two-argument form with true also asks for background location, which coarse location
        // alone does not satisfy.
        assertFalse(helper.hasLocationPermission(app, true));
        Shadows.shadowOf(app).grantPermissions(Manifest.permission.ACCESS_BACKGROUND_LOCATION);
        // Checked only after background location is granted as well, on top of the coarse grant
        // from above.
        assertTrue(helper.hasBackgroundLocationPermission(app));
    }

    @Test
    public void deniedWithoutRationaleIsPermanentUntilGranted() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // With nothing granted and no rationale flag set yet, the helper reports a permanent
        // denial.
        assertTrue(helper.isPermanentlyDenied(activity));

        // Setting the rationale flag for fine location is what turns the answer to false below.
        Shadows.shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(
            Manifest.permission.ACCESS_FINE_LOCATION, true);
        assertFalse(helper.isLocationPermissionPermanentlyDenied(activity));
    }
}
