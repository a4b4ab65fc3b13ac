package de.weldaro.ixvilin.gpspush.modern;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.location.Location;
import android.location.LocationManager;
import android.content.Intent;

import androidx.test.core.app.ApplicationProvider;

import com.google.firebase.messaging.RemoteMessage;

import app.location2.LocationService;
import app.result.ApiConfig;
import app.station.StationWarningFragment;
import de.weldaro.ixvilin.R;
import de.weldaro.ixvilin.db.MetadataManager;
import de.weldaro.ixvilin.db.StorageManager;
import de.weldaro.ixvilin.favorite.StationHostFragment;
import de.weldaro.ixvilin.gpspush.GpsPushHandler;
import de.weldaro.ixvilin.net.push.MessagingService;
import de.weldaro.ixvilin.warnings.WarnScreens;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

/**
 * With location warnings on, the app's start schedules the background job, a location it gets is
 * registered with the push server as its half-degree quadrant, and the server's warning for the
 * location's region is shown as a notification, whose tap opens the place's warnings (favourite or not);
 * so is a pollen push's level for that region.
 */
@RunWith(RobolectricTestRunner.class)
public class BackgroundLocationJobServiceTest {

    /** A process singleton holding a test's application and its location manager. */
    @Before
    public void dropLocationService() throws Exception {
        Field instance = LocationService.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    @After
    public void reset() throws Exception {
        ApiConfig.setBaseUrl(null);
        dropLocationService();
    }

    @Test
    public void backgroundLocationIsRegisteredAsItsQuadrantAndItsWarningShown() throws Exception {
        Application app = ApplicationProvider.getApplicationContext();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_BACKGROUND_LOCATION, Manifest.permission.POST_NOTIFICATIONS);
        StorageManager storage = StorageManager.getInstance(app);
        storage.setWeatherOnSiteEnabled(true);
        storage.updateLastRegistered("fcm-token-stored");
        Location fix = inBerlin(app);
        try (WarnScreens screens = new WarnScreens()) {
            // Location warnings are on by default: the launcher's start schedules the job, and so
            // does the system's broadcast after an app update (to the starter in the manifest).
            assertTrue(GpsPushHandler.isPushEnabled(app));
            assertTrue(BackgroundLocationJobService.isScheduled(app));
            BackgroundLocationJobService.unschedule(app);
            app.sendBroadcast(new Intent(Intent.ACTION_MY_PACKAGE_REPLACED).setPackage(app.getPackageName()));
            WarnScreens.idle();
            assertTrue(BackgroundLocationJobService.isScheduled(app));

            BackgroundLocationJobService service = Robolectric.buildService(BackgroundLocationJobService.class).create().get();
            // the fix Google Play services' fused location client hands the job
            service.handleLastLocation(fix);

            screens.await(() -> shadowOf(service).getIsJobFinished());
            assertFalse(shadowOf(service).getIsRescheduleNeeded());
            String registered = get(screens.server.baseUrl() + "/v30/push/gps/register/" + storage.getDeviceId());
            assertTrue(registered, registered.contains("13.0,52.5"));

            // the server answered with the frost warning of Berlin's push region (push/gps_warnings.json)
            NotificationManager notifications = app.getSystemService(NotificationManager.class);
            screens.await(() -> shadowOf(notifications).getNotification(GpsPushHandler.NOTIFICATION_GPS) != null);
            Notification shown = shadowOf(notifications).getNotification(GpsPushHandler.NOTIFICATION_GPS);
            assertEquals("Amtliche WARNUNG vor FROST", String.valueOf(shown.extras.getCharSequence(Notification.EXTRA_BIG_TEXT)));
            assertEquals("Berlin", String.valueOf(shown.extras.getCharSequence(Notification.EXTRA_TEXT)));
            assertTrue(String.valueOf(shown.extras.getCharSequence(Notification.EXTRA_TITLE)).contains("Frost"));

            // the tap hands its intent to the app on top (MainActivity is singleTop): Berlin, no favourite,
            // opens on its warnings tab with its first station
            ReflectionHelpers.callInstanceMethod(screens.activity, "onNewIntent",
                    ReflectionHelpers.ClassParameter.from(Intent.class, shadowOf(shown.contentIntent).getSavedIntent()));
            WarnScreens.idle();
            StationHostFragment host = screens.placePage("Berlin", StationWarningFragment.class);
            assertEquals(MetadataManager.getInstance(app).getDB().getWeatherStationsForCommune(WarnScreens.place("Berlin")).get(0).getStationId(),
                    host.getStationId());
        }
    }

    /** A location-based pollen push: the highest level whose regions hold the device's push region is shown. */
    @Test
    public void pollenPushShowsTheLevelOfTheLocationsRegion() throws Exception {
        Application app = ApplicationProvider.getApplicationContext();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        inBerlin(app);
        Map<String, String> data = new HashMap<>();
        data.put("pollenPushEvent", "MORNING");
        data.put("MEDIUM", "109");
        data.put("HIGH", "102109");
        data.put("VERY_HIGH", "107");
        Robolectric.buildService(MessagingService.class).create().get()
                .onMessageReceived(new RemoteMessage.Builder("push@fcm.example").setData(data).build());
        NotificationManager notifications = app.getSystemService(NotificationManager.class);
        for (long end = System.currentTimeMillis() + 10_000; System.currentTimeMillis() < end
                && shadowOf(notifications).getNotification(GpsPushHandler.NOTIFICATION_GPS_POLLEN) == null; Thread.sleep(20)) {
            WarnScreens.idle();
        }
        Notification shown = shadowOf(notifications).getNotification(GpsPushHandler.NOTIFICATION_GPS_POLLEN);
        assertEquals(app.getString(R.string.pollen_gps_push_text_heute, app.getString(R.string.pushPollenRed)),
                String.valueOf(shown.extras.getCharSequence(Notification.EXTRA_TEXT)));
        assertEquals("811000000", shadowOf(shown.contentIntent).getSavedIntent().getStringExtra("INTENT_EXTRA_PLACE_ID"));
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

    /** The device in Berlin: its last known location, and the fix returned. */
    private static Location inBerlin(Application app) {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(52.5175);
        fix.setLongitude(13.4053);
        fix.setAccuracy(40f);
        fix.setTime(System.currentTimeMillis());
        LocationManager locationManager = app.getSystemService(LocationManager.class);
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(locationManager).simulateLocation(fix);
        return fix;
    }

    private static String get(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
