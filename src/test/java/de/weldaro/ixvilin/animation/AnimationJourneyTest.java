package de.weldaro.ixvilin.animation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

import app.userreport.history.UserReportMapJobTest;

import de.weldaro.ixvilin.LayerSettingsDialogFragment;
import de.weldaro.ixvilin.PollenMapFragment;
import de.weldaro.ixvilin.R;
import de.weldaro.ixvilin.TheNewAnimationFragment;
import de.weldaro.ixvilin.TheNewAnimationHostFragment;
import de.weldaro.ixvilin.WarnTabFragment;
import de.weldaro.ixvilin.animationen.AnimationScroller;
import de.weldaro.ixvilin.map.WWMapView;
import de.weldaro.ixvilin.shared.map.LayerManagerStandIn;
import de.weldaro.ixvilin.stubserver.StubServer;
import de.weldaro.ixvilin.util.DateFormatter;
import de.weldaro.ixvilin.util.Product;
import de.weldaro.ixvilin.warnings.WarnScreens;
import io.ralmetra.mapscore.shared.map.LayerInterface;

/**
 * The maps product opens the weather map animation (Germany tab); it loads the animation
 * overview from the static server, puts the time bar on the overview's first forecast time and
 * shows the radar layer with its legend. The time label follows the time the layers show.
 */
@RunWith(RobolectricTestRunner.class)
public class AnimationJourneyTest {

    /** firstPrecipitationForecast of data/static/v16/animation_overview_de.json, as the server serves it. */
    private static final long FIRST_FORECAST = StubServer.servedTime(1797217200000L);
    /** firstPrecipitationForecast of data/static/v16/animation_overview_eu.json. */
    private static final long EUROPE_FIRST_FORECAST = StubServer.servedTime(1797217200000L);
    private static final long ONE_HOUR_EARLIER = FIRST_FORECAST - 3600000L;

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void mapsProductOpensTheAnimationOnTheOverviewsFirstForecastWithTheRadarLegend() throws Exception {
        try (WarnScreens app = new WarnScreens()) {
            TheNewAnimationHostFragment host = app.open(Product.MAPS, TheNewAnimationHostFragment.class);
            TheNewAnimationFragment animation = WarnScreens.child(host, TheNewAnimationFragment.class);
            assertNotNull(animation);
            View view = animation.requireView();
            AnimationScroller scroller = view.findViewById(R.id.animationScroller);
            app.await(() -> scroller.getTime() == FIRST_FORECAST);

            ViewGroup legendItems = view.findViewById(R.id.legendItems);
            assertEquals(View.VISIBLE, view.findViewById(R.id.legendContainer).getVisibility());
            // The radar caption row and the radar colour / label stripes.
            assertEquals(2, legendItems.getChildCount());
            assertEquals(app.activity.getString(R.string.animation_layer_radar),
                    String.valueOf(host.getMapFragment().getMapToolbar().getTitle()));

            // Each state the layer manager reports reaches the time label (it kept its first value
            // while nothing collected the states).
            TextView label = view.findViewById(R.id.timeLabel);
            DateFormatter formatter = DateFormatter.getInstance();
            app.await(() -> formatter.formatTime(FIRST_FORECAST).contentEquals(label.getText()));
            // On a phone the legend keeps to its stripes, apart from the time bar.
            UserReportMapJobTest.assertApart(view, R.id.legendContainer, R.id.timeLabel, R.id.animationScroller);
            // The layer toggles show, apart from the legend; a tap on the clouds' switches their layer on.
            UserReportMapJobTest.assertApart(view, R.id.legendContainer, R.id.radarOverlay, R.id.cloudsOverlay, R.id.lightningOverlay);
            for (int toggle : new int[] {R.id.radarOverlay, R.id.cloudsOverlay, R.id.lightningOverlay, R.id.mapStationIcon, R.id.stationOverlayToggle}) {
                assertNotNull(((ImageView) view.findViewById(toggle)).getDrawable());
            }
            // The radar legend's labels ("sehr selten", "selten", ...) each read apart from the next.
            View labels = legendItems.getChildAt(1).findViewById(R.id.legendLabelStripe);
            labels.draw(new Canvas(Bitmap.createBitmap(labels.getWidth(), labels.getHeight(), Bitmap.Config.ARGB_8888)));
            int end = -1;
            for (Object text : (java.util.List<?>) ReflectionHelpers.getField(labels.getBackground(), "drawables")) {
                if (text == null) continue;
                Bitmap ink = Bitmap.createBitmap(labels.getWidth(), labels.getHeight(), Bitmap.Config.ARGB_8888);
                ((Drawable) text).draw(new Canvas(ink));
                android.graphics.Rect inked = inked(ink);
                assertTrue(inked.right >= 0 && inked.left > end + 2);
                end = inked.right;
            }
            app.tap(view.findViewById(R.id.cloudsOverlay));
            assertTrue(view.findViewById(R.id.cloudsOverlay).isSelected());
            scroller.setTime(ONE_HOUR_EARLIER);
            WarnScreens.idle();
            assertEquals(formatter.formatTime(ONE_HOUR_EARLIER), label.getText().toString());
        }
    }

    /** The weather map of the maps card shows its radar, clouds and lightning toggles, each with its image. */
    @Test
    public void theWeatherMapsLayerTogglesShowTheirImages() throws Exception {
        try (WarnScreens app = new WarnScreens()) {
            TheNewAnimationHostFragment host = app.open(Product.KARTEN_WETTER, TheNewAnimationHostFragment.class);
            View view = WarnScreens.child(host, TheNewAnimationFragment.class).requireView();
            for (int toggle : new int[] {R.id.radarOverlay, R.id.cloudsOverlay, R.id.lightningOverlay}) {
                assertNotNull(((ImageView) view.findViewById(toggle)).getDrawable());
            }
        }
    }

    /** From the warnings map to the weather map: the warnings map's Germany background leaves the shared map, Europe's takes its place. */
    @Test
    public void theWeatherMapReplacesTheWarningsMapsBackground() throws Exception {
        try (WarnScreens app = new WarnScreens()) {
            app.open(Product.WEATHER_WARNING, WarnTabFragment.class);
            WWMapView mapView = app.activity.getMapFragment().requireView().findViewById(R.id.mapview);
            LayerInterface germany = mapView.requireMapInterface().getLayers().get(0);
            app.open(Product.MAPS, TheNewAnimationHostFragment.class);
            assertFalse(mapView.requireMapInterface().getLayers().contains(germany));
        }
    }

    /** The Europe tab starts on its own overview's first forecast too; the tabs show on a phone. */
    @Test
    public void europeTabStartsOnItsOverviewsFirstForecast() throws Exception {
        try (WarnScreens app = new WarnScreens()) {
            TheNewAnimationHostFragment host = app.open(Product.MAPS, TheNewAnimationHostFragment.class);
            AnimationScroller germany = WarnScreens.child(host, TheNewAnimationFragment.class).requireView().findViewById(R.id.animationScroller);
            app.await(() -> germany.getTime() == FIRST_FORECAST);
            // The Deutschland/Europa tabs show below the time bar, apart from the map toolbar.
            UserReportMapJobTest.assertApart(app.activity.getWindow().getDecorView(), R.id.toolbar, R.id.animationScroller, R.id.tab_layout);
            TabLayout tabs = host.requireView().findViewById(R.id.tab_layout);
            tabs.getTabAt(1).select();
            WarnScreens.idle();
            app.await(() -> shown(host) != null && shown(host).getTime() == EUROPE_FIRST_FORECAST);
        }
    }

    /**
     * The layer dialog opens by a touch on the map's layer button, which shows on the animation only,
     * apart from the map's other controls; it sets the pressure layer; closed, the map shows it.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theLayerDialogsPressureLayerReachesTheMap() throws Exception {
        try (WarnScreens app = new WarnScreens()) {
            View button = app.activity.getMapFragment().requireView().findViewById(R.id.mapviewrotatefix);
            // The warnings map shows no layer button.
            app.open(Product.WEATHER_WARNING, WarnTabFragment.class);
            assertFalse(button.isShown());
            TheNewAnimationHostFragment host = app.open(Product.MAPS, TheNewAnimationHostFragment.class);
            TheNewAnimationFragment animation = WarnScreens.child(host, TheNewAnimationFragment.class);
            app.await(() -> ReflectionHelpers.getField(animation, "overviewModel") != null);
            for (int other : new int[] {R.id.toolbar, R.id.mapviewzoom_overlay_topright, R.id.legendContainer, R.id.mapOverlayTogglesLeft, R.id.mapOverlayTogglesRight, R.id.timeContainer, R.id.animationScroller}) {
                UserReportMapJobTest.assertApart(app.activity.getWindow().getDecorView(), R.id.mapviewrotatefix, other);
            }
            app.tap(button);
            LayerSettingsDialogFragment dialog = (LayerSettingsDialogFragment) host.getChildFragmentManager().findFragmentByTag(LayerSettingsDialogFragment.TAG);
            ((RadioGroup) dialog.requireView().findViewById(R.id.pressure_overlay_select_pull)).check(R.id.pressure_zones_radio);
            WarnScreens.tap(dialog.requireDialog().getWindow(), dialog.requireView().findViewById(R.id.checkbox_wind_status));
            WarnScreens.tap(dialog.requireDialog().getWindow(), dialog.requireView().findViewById(R.id.checkbox_temp_status));
            // The dialog scrolls to its last options and its close button, each on screen, readable.
            for (int id : new int[] {R.id.checkbox_autostart_status, R.id.checkbox_remember_layers_status, R.id.close}) {
                TextView option = dialog.requireView().findViewById(id);
                assertTrue(WarnScreens.scrolledIntoTheWindow(option) && option.getText().length() > 0 && option.getHeight() >= option.getLineHeight());
            }
            dialog.requireView().findViewById(R.id.close).performClick();
            WarnScreens.idle();
            LayerManagerStandIn layers = ReflectionHelpers.getField(animation, "layerManager");
            assertTrue(layers.getRequiredBackendIdentfiers().contains("DRUCK"));
            // With wind and temperature on, the six layer toggles each show whole, apart (over two columns on a phone).
            View map = animation.requireView();
            int[] toggles = {R.id.radarOverlay, R.id.cloudsOverlay, R.id.lightningOverlay, R.id.mapWindToggle, R.id.mapTemperatureToggle, R.id.mapStationToggle};
            for (int toggle : toggles) {
                assertEquals(Math.round(48 * map.getResources().getDisplayMetrics().density), map.findViewById(toggle).getHeight());
            }
            UserReportMapJobTest.assertApart(map, toggles);
            // Each group button and each toggle of its opened group says what it is and lies in the window, each toggle with a sign of its own.
            int[][] groups = {{R.id.mapWindToggle, R.id.windToggle, R.id.windBoenToggle},
                    {R.id.mapTemperatureToggle, R.id.temperatureToggle, R.id.temperature85KToggle, R.id.temperature50KToggle},
                    {R.id.mapStationToggle, R.id.temperatureStationToggle, R.id.windStationToggle, R.id.precipitationStationToggle, R.id.snowStationToggle}};
            for (int[] group : groups) {
                app.tap(map.findViewById(group[0]));
                org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
                for (int i = 0; i < group.length; i++) {
                    View toggle = map.findViewById(group[i]);
                    assertTrue(!android.text.TextUtils.isEmpty(toggle.getContentDescription()) && WarnScreens.liesInTheWindow(toggle));
                    for (int j = 1; j < i; j++) assertFalse(WarnScreens.drawn(toggle).sameAs(WarnScreens.drawn(map.findViewById(group[j]))));
                }
            }
            // With every row open and the temperature legend shown, the left column's toggles lie on screen above the
            // layer button, the rows beside it; a finger on the button opens the layer dialog, one on lightning switches it on.
            UserReportMapJobTest.assertApart(app.activity.getWindow().getDecorView(), R.id.mapviewrotatefix, R.id.radarOverlay,
                    R.id.cloudsOverlay, R.id.lightningOverlay, R.id.mapOverlayTogglesRight);
            View lightning = map.findViewById(R.id.lightningOverlay);
            assertTrue(lightning.getParent() == map.findViewById(R.id.mapOverlayTogglesLeft) && WarnScreens.liesInTheWindow(lightning));
            app.tap(button);
            dialog = (LayerSettingsDialogFragment) host.getChildFragmentManager().findFragmentByTag(LayerSettingsDialogFragment.TAG);
            assertTrue(dialog != null && dialog.isAdded());
            dialog.requireView().findViewById(R.id.close).performClick();
            WarnScreens.idle();
            app.tap(lightning);
            assertTrue(lightning.isSelected());
        }
    }

    /** Back from another screen, the animation's new view shows its radar legend again (the legend was filled into the old view). */
    @Test
    public void backToTheAnimationShowsItsLegendAgain() throws Exception {
        try (WarnScreens app = new WarnScreens()) {
            TheNewAnimationHostFragment host = app.open(Product.MAPS, TheNewAnimationHostFragment.class);
            AnimationScroller scroller = WarnScreens.child(host, TheNewAnimationFragment.class).requireView().findViewById(R.id.animationScroller);
            app.await(() -> scroller.getTime() == FIRST_FORECAST);
            app.open(Product.POLLEN, PollenMapFragment.class);
            app.activity.onBackPressed();
            WarnScreens.idle();
            View view = WarnScreens.child(host, TheNewAnimationFragment.class).requireView();
            assertEquals(2, ((ViewGroup) view.findViewById(R.id.legendItems)).getChildCount());
        }
    }

    /** A failed load (the server down) shows the animation's error, its text whole on a phone: its lines fit the view. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aFailedLoadsErrorTextShowsWhole() throws Exception {
        try (WarnScreens app = new WarnScreens()) {
            app.server.stop();
            TheNewAnimationHostFragment host = app.open(Product.MAPS, TheNewAnimationHostFragment.class);
            TextView text = UserReportMapJobTest.wholeErrorText(app, WarnScreens.child(host, TheNewAnimationFragment.class).requireView().findViewById(R.id.errorView));
            assertEquals(app.activity.getString(R.string.load_error_text), text.getText().toString());
        }
    }

    /** The scroller of the resumed tab. */
    private static AnimationScroller shown(TheNewAnimationHostFragment host) {
        for (Fragment tab : host.getChildFragmentManager().getFragments()) {
            if (tab instanceof TheNewAnimationFragment && tab.isResumed()) {
                return tab.requireView().findViewById(R.id.animationScroller);
            }
        }
        return null;
    }

    /** The first and last columns and rows (inclusive) where the bitmap is drawn on; right and bottom are -1 where nothing is. */
    public static android.graphics.Rect inked(Bitmap bitmap) {
        android.graphics.Rect inked = new android.graphics.Rect(bitmap.getWidth(), bitmap.getHeight(), -1, -1);
        for (int x = 0; x < bitmap.getWidth(); x++) for (int y = 0; y < bitmap.getHeight(); y++) {
            if (Color.alpha(bitmap.getPixel(x, y)) > 0) {
                inked.set(Math.min(inked.left, x), Math.min(inked.top, y), x, Math.max(inked.bottom, y));
            }
        }
        return inked;
    }
}
