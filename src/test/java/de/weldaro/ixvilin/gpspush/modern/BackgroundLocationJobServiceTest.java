package de.weldaro.ixvilin.gpspush.modern;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.location.Location;
import android.content.Intent;

import androidx.test.core.app.ApplicationProvider;

import app.result.ApiConfig;
import de.weldaro.ixvilin.db.StorageManager;
import de.weldaro.ixvilin.gpspush.GpsPushHandler;
import de.weldaro.ixvilin.warnings.WarnScreens;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * J47: with location warnings on, the background job is scheduled, and a location it gets is
 * registered with the push server as its half-degree quadrant.
 */
@RunWith(RobolectricTestRunner.class)
public class BackgroundLocationJobServiceTest {

    @After
    public void reset() {
        ApiConfig.setBaseUrl(null);
    }

    @Test
    public void backgroundLocationIsRegisteredAsItsQuadrant() throws Exception {
        Application app = ApplicationProvider.getApplicationContext();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_BACKGROUND_LOCATION);
        StorageManager storage = StorageManager.getInstance(app);
        storage.setWeatherOnSiteEnabled(true);
        storage.updateLastRegistered("fcm-token-j47");
        try (WarnScreens screens = new WarnScreens()) {
            // Location warnings are on by default; after an app update the system's broadcast
            // reaches the starter declared in the manifest, which schedules the job.
            assertTrue(GpsPushHandler.isPushEnabled(app));
            app.sendBroadcast(new Intent(Intent.ACTION_MY_PACKAGE_REPLACED).setPackage(app.getPackageName()));
            WarnScreens.idle();
            assertTrue(BackgroundLocationJobService.isScheduled(app));

            BackgroundLocationJobService service = Robolectric.buildService(BackgroundLocationJobService.class).create().get();
            // the fix Google Play services' fused location client hands the job
            Location fix = new Location("fused");
            fix.setLatitude(52.5175);
            fix.setLongitude(13.4053);
            fix.setAccuracy(40f);
            fix.setTime(System.currentTimeMillis());
            service.handleLastLocation(fix);

            screens.await(() -> shadowOf(service).getIsJobFinished());
            assertFalse(shadowOf(service).getIsRescheduleNeeded());
            String registered = get(screens.server.baseUrl() + "/v30/push/gps/register/" + storage.getDeviceId());
            assertTrue(registered, registered.contains("13.0,52.5"));
        }
    }

    @Test
    public void jobUnschedulesItselfOnceLocationWarningsAreOff() {
        Application app = ApplicationProvider.getApplicationContext();
        BackgroundLocationJobService.schedule(app);
        assertTrue(BackgroundLocationJobService.isScheduled(app));
        // no location permission: the job turns location warnings off and stops
        BackgroundLocationJobService service = Robolectric.buildService(BackgroundLocationJobService.class).create().get();

        assertFalse(service.onStartJob(null));
        assertFalse(BackgroundLocationJobService.isScheduled(app));
        assertFalse(GpsPushHandler.isPushEnabled(app));
    }

    private static String get(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
