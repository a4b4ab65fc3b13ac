package de.weldaro.ixvilin.favorite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;
import androidx.test.platform.app.InstrumentationRegistry;

import java.lang.reflect.Field;
import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import app.location2.LocationService;
import app.station.FavoriteJourneyTest;
import de.weldaro.ixvilin.HomescreenFragment;
import de.weldaro.ixvilin.R;
import de.weldaro.ixvilin.base.MainActivity;
import de.weldaro.ixvilin.controller.homescreen.HomescreenAdapter;
import de.weldaro.ixvilin.db.StorageManager;
import de.weldaro.ixvilin.util.Product;
import de.weldaro.ixvilin.views.ToolbarView;
import de.weldaro.ixvilin.warnings.WarnScreens;

/**
 * With weather on site on, the homescreen's location card names the place the device is at;
 * it opens that place's page, whose star switches weather on site off again (and the card goes).
 */
@RunWith(RobolectricTestRunner.class)
public class WeatherOnSiteJourneyTest {

    @After
    public void dropLocationService() throws Exception {
        // A process singleton holding the test's application and its location manager.
        Field instance = LocationService.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    @Test
    public void theLocationCardOpensThePlaceWhoseStarSwitchesItOff() throws Exception {
        Application app = ApplicationProvider.getApplicationContext();
        dropLocationService();
        // At Offenbach's Wetterpark (stubs/server/data/places.json).
        deviceAt(50.1006, 8.7665);
        StorageManager.getInstance(app).setWeatherOnSiteEnabled(true);

        try (WarnScreens screens = new WarnScreens()) {
            HomescreenFragment home = (HomescreenFragment) screens.activity.getSupportFragmentManager()
                    .findFragmentByTag(HomescreenFragment.Companion.getTAG());
            HomescreenAdapter adapter = (HomescreenAdapter) ((RecyclerView) home.requireView().findViewById(R.id.recyclerView)).getAdapter();
            locationCard(screens, home);
            // The favourites list's switch (info → "Der Startbildschirm" → "Benachrichtigungen" → "Favoriten"),
            // off, then on: back on the homescreen, the card follows.
            for (boolean on : new boolean[] {false, true}) {
                FavoriteJourneyTest.openFavouriteList(screens.activity.getSupportFragmentManager()).findViewById(R.id.favorite_list_weather_on_site).performClick();
                assertEquals(on, StorageManager.getInstance(app).isWeatherOnSiteEnabled());
                for (int i = 0; i < 4; i++) {
                    screens.activity.onBackPressed();
                    WarnScreens.idle();
                }
                assertTrue(home.isResumed() && home.requireView().isShown());
                for (int i = 0; i < adapter.getItemCount() && !on; i++) {
                    assertFalse("no location card once off", adapter.getItemViewType(i) == HomescreenAdapter.ItemViewType.GPS.ordinal());
                }
            }
            // Back from the place's page, the card (its view made anew) still names the place.
            untrottled();
            locationCard(screens, home).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            screens.activity.onBackPressed();

            untrottled();
            locationCard(screens, home).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            StationHostFragment host = (StationHostFragment) screens.activity.getSupportFragmentManager()
                    .findFragmentByTag(StationHostFragment.TAG);
            assertNotNull("the place's page is open", host);
            assertEquals("WEATHER_ON_SITE", host.getStationType());
            assertEquals("10641", host.getStationId());
            ToolbarView toolbar = host.requireView().findViewById(R.id.toolbar);
            assertTrue(host.onMenuItemClick(toolbar.getMenu().findItem(R.id.favorite_remove)));

            assertFalse(StorageManager.getInstance(app).isWeatherOnSiteEnabled());
            assertFalse(host.isFavorite());
            // The homescreen, under the page, dropped its location card.
            for (int i = 0; i < adapter.getItemCount(); i++) {
                assertFalse(adapter.getItemViewType(i) == HomescreenAdapter.ItemViewType.GPS.ordinal());
            }
        }
    }

    /** A location fix reaches the map's locate-me button with the homescreen (also before its first layout) and with a map screen open. */
    @Test
    public void aLocationFixMarksTheMapsLocateMeButton() throws Exception {
        dropLocationService();
        deviceAt(50.1006, 8.7665);
        try (WarnScreens screens = new WarnScreens()) {
            // The app started anew, its fix known: it comes before the map pane is laid out.
            ActivityController<MainActivity> start = Robolectric.buildActivity(MainActivity.class).create().start().postCreate(null).resume();
            ImageView locateMe = start.get().getMapFragment().requireView().findViewById(R.id.mapviewzoom_overlay_topright);
            screens.await(() -> locateMe.getDrawable() != null);
            start.visible();
            locateMe.setImageDrawable(null);
            start.get().showProduct(Product.GESUNDHEIT_UV_INDEX, true);
            screens.await(() -> locateMe.getDrawable() != null);
            // at the map's top right, below its toolbar's texts
            WarnScreens.idle();
            app.userreport.history.UserReportMapJobTest.assertApart(start.get().getMapFragment().requireView(), R.id.toolbar, R.id.mapviewzoom_overlay_topright);
        }
    }

    /**
     * The cards drop a tap within 600 ms of the last one (util.ThrottleGuard, a static); under
     * Robolectric each test's clock starts over, so a tap of an earlier test may count as recent.
     */
    public static void untrottled() throws Exception {
        Field last = de.weldaro.ixvilin.util.ThrottleGuard.class.getDeclaredField("lastCallTime");
        last.setAccessible(true);
        last.setLong(null, 0L);
    }

    /** The device with location permission, at the place. */
    private static void deviceAt(double latitude, double longitude) throws Exception {
        Application app = ApplicationProvider.getApplicationContext();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager locationManager = app.getSystemService(LocationManager.class);
        shadowOf(locationManager).setLocationEnabled(true);
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(latitude);
        fix.setLongitude(longitude);
        fix.setAccuracy(20f);
        fix.setTime(System.currentTimeMillis());
        shadowOf(locationManager).simulateLocation(fix);
    }

    /** Without location permission (weather on site is on from the install) the location card asks for it; a tap opens the app's settings. */
    @Test
    public void withoutPermissionTheLocationCardOpensTheAppsSettings() throws Exception {
        Application app = ApplicationProvider.getApplicationContext();
        dropLocationService();
        try (WarnScreens screens = new WarnScreens()) {
            RecyclerView list = screens.activity.getSupportFragmentManager().findFragmentByTag(HomescreenFragment.Companion.getTAG())
                    .requireView().findViewById(R.id.recyclerView);
            View[] card = new View[1];
            screens.await(() -> (card[0] = card(list, HomescreenAdapter.GpsPermissionViewHolder.class)) != null);
            assertEquals(app.getString(R.string.gps_permission_hint), ((TextView) card[0].findViewById(R.id.title_text)).getText().toString());
            card[0].performClick();
            Intent settings = shadowOf(screens.activity).getNextStartedActivity();
            assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
            assertEquals("package:" + app.getPackageName(), settings.getDataString());
        }
    }

    /**
     * With the permission but the device's location service off, a card in the location card's
     * place asks to switch it on, and a touch opens the location settings; switched on there and back
     * in the app, the location card names the place.
     */
    @Test
    public void withLocationOffTheCardOpensTheLocationSettingsAndBackOnTheCardNamesThePlace() throws Exception {
        Application app = ApplicationProvider.getApplicationContext();
        dropLocationService();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager locationManager = app.getSystemService(LocationManager.class);
        shadowOf(locationManager).setLocationEnabled(false);
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        try (WarnScreens screens = new WarnScreens()) {
            RecyclerView list = screens.activity.getSupportFragmentManager().findFragmentByTag(HomescreenFragment.Companion.getTAG())
                    .requireView().findViewById(R.id.recyclerView);
            View[] card = new View[1];
            screens.await(() -> (card[0] = card(list, HomescreenAdapter.GpsServiceDisabledViewHolder.class)) != null);
            assertEquals(HomescreenAdapter.ItemViewType.GPS_SERVICE_DISABLED.ordinal(), list.getAdapter().getItemViewType(0));
            assertEquals(app.getString(R.string.gps_service_disabled_hint), ((TextView) card[0].findViewById(R.id.title_text)).getText().toString());
            screens.tap(card[0]);
            assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(screens.activity).getNextStartedActivity().getAction());

            // switched on in the settings, the user comes back to the app
            InstrumentationRegistry.getInstrumentation().callActivityOnPause(screens.activity);
            deviceAt(50.1006, 8.7665);
            ReflectionHelpers.callInstanceMethod(Activity.class, screens.activity, "performResume",
                    ReflectionHelpers.ClassParameter.from(boolean.class, false), ReflectionHelpers.ClassParameter.from(String.class, "back"));
            screens.await(() -> {
                card[0] = card(list, HomescreenAdapter.GpsViewHolder.class);
                return card[0] != null && ((TextView) card[0].findViewById(R.id.title_text)).length() > 0;
            });
            assertEquals("Offenbach am Main", ((TextView) card[0].findViewById(R.id.title_text)).getText().toString());
        }
    }

    /**
     * The info box: the notice of the device's region (Offenbach's: Germany's) shown, the device goes to Berlin
     * while the server can't be reached: the failed load hides the info box card, leaving no gap in the list.
     */
    @Test
    public void aNoticeThatFailsToLoadHidesTheInfoBox() throws Exception {
        dropLocationService();
        deviceAt(50.1006, 8.7665);
        try (WarnScreens screens = new WarnScreens()) {
            RecyclerView list = screens.activity.getSupportFragmentManager().findFragmentByTag(HomescreenFragment.Companion.getTAG())
                    .requireView().findViewById(R.id.recyclerView);
            screens.await(() -> WarnScreens.showsText(list, "Hinweis für Deutschland"));
            screens.server.stop();
            deviceAt(52.52, 13.405);
            screens.await(() -> {
                // The list's frames run on the looper's clock.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
                View infoBox = card(list, HomescreenAdapter.InfoBoxViewHolder.class);
                return infoBox.getVisibility() == View.GONE && infoBox.getHeight() == 0;
            });
        }
    }

    /** The homescreen's location card, once it names its place: Offenbach, where the device is. */
    private static View locationCard(WarnScreens screens, HomescreenFragment home) throws InterruptedException {
        View[] card = new View[1];
        screens.await(() -> (card[0] = card(home.requireView().findViewById(R.id.recyclerView), HomescreenAdapter.GpsViewHolder.class)) != null
                && ((TextView) card[0].findViewById(R.id.title_text)).length() > 0);
        assertEquals("Offenbach am Main", ((TextView) card[0].findViewById(R.id.title_text)).getText().toString());
        return card[0];
    }

    private static View card(RecyclerView list, Class<?> holder) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View child = list.getChildAt(i);
            if (holder.isInstance(list.getChildViewHolder(child))) {
                return child;
            }
        }
        return null;
    }
}
