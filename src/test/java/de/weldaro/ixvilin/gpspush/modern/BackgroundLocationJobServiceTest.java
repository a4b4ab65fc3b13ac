package de.weldaro.ixvilin.gpspush.modern;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.location.Location;
import android.os.Looper;
import android.os.SystemClock;

import androidx.test.core.app.ApplicationProvider;

import app.loader.CachedFileLoader;
import app.result.ApiConfig;
import de.weldaro.ixvilin.db.StorageManager;
import de.weldaro.ixvilin.gpspush.GpsPushHandler;
import de.weldaro.ixvilin.stubserver.StubServer;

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
        CachedFileLoader.setCacheDir(app.getCacheDir()); // as DwdApplication does at the start
        StorageManager storage = StorageManager.getInstance(app);
        storage.setWeatherOnSiteEnabled(true);
        storage.updateLastRegistered("fcm-token-j47");
        try (StubServer server = StubServer.start()) {
            ApiConfig.setBaseUrl(server.baseUrl());
            // Location warnings are on by default; the app's start schedules the job.
            assertTrue(GpsPushHandler.isPushEnabled(app));
            BackgroundLocationJobServiceStarter.scheduleIfNeeded(app);
            assertTrue(BackgroundLocationJobService.isScheduled(app));

            BackgroundLocationJobService service = Robolectric.buildService(BackgroundLocationJobService.class).create().get();
            Location fix = new Location("fused");
            fix.setLatitude(52.5175);
            fix.setLongitude(13.4053);
            fix.setAccuracy(40f);
            fix.setTime(System.currentTimeMillis());
            service.handleLastLocation(fix);

            long until = SystemClock.uptimeMillis() + 10_000;
            while (!shadowOf(service).getIsJobFinished() && SystemClock.uptimeMillis() < until) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertTrue(shadowOf(service).getIsJobFinished());
            assertFalse(shadowOf(service).getIsRescheduleNeeded());
            String registered = get(server.baseUrl() + "/v30/push/gps/register/" + storage.getDeviceId());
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
