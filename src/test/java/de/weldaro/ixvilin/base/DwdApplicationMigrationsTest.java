/*
 * Starting the Robolectric application runs DwdApplication's start-up migrations, and the test
 * reads the version preferences they write.
 */
package de.weldaro.ixvilin.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.test.core.app.ApplicationProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DwdApplicationMigrationsTest {

    /** On a fresh install the migrations run once, mark themselves done, and it is no upgrade. */
    @Test
    public void freshInstallRunsTheMigrationsOnceAndIsNoUpgrade() {
        DwdApplication app = ApplicationProvider.getApplicationContext();
        SharedPreferences prefs = app.getSharedPreferences("version_preferences", Context.MODE_PRIVATE);

        // The stored version code is the app's own, and the -1 default makes a missing entry fail.
        assertEquals(5425, prefs.getInt("version_code", -1));
        // Each migration records a done flag under its own key, which keeps it from running a
        // second time.
        assertTrue(prefs.getBoolean("KEY_MIGRATION_3000", false));
        assertTrue(prefs.getBoolean("KEY_MIGRATION_5200", false));
        assertFalse(app.isUpgradeFrom(2000));
    }
}
