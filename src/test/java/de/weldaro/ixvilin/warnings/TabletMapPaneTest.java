package de.weldaro.ixvilin.warnings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import de.weldaro.ixvilin.CoastWarningFragment;
import de.weldaro.ixvilin.HomescreenFragment;
import de.weldaro.ixvilin.R;
import de.weldaro.ixvilin.util.Product;

/** On a tablet the screens stand in the drawer beside the shared map pane. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "sw800dp-w1280dp-h800dp-land")
public class TabletMapPaneTest {
	private WarnScreens app;

	@Before
	public void start() throws Exception {
		app = new WarnScreens();
	}

	@After
	public void stop() throws Exception {
		if (app != null) app.close();
		new de.weldaro.ixvilin.favorite.WeatherOnSiteJourneyTest().dropLocationService();
	}

	/** The start opens the left pane with the homescreen beside the map, whose controls move aside by the pane's width. */
	@Test
	public void theStartShowsTheHomescreenBesideTheMap() {
		assertTrue(app.activity.drawerLayout.isDrawerOpen(GravityCompat.START));
		View homescreen = app.activity.getSupportFragmentManager().findFragmentByTag(HomescreenFragment.Companion.getTAG()).requireView();
		assertEquals(app.activity.findViewById(R.id.fragment_container), homescreen.getParent());
		View controls = app.activity.getMapFragment().requireView().findViewById(R.id.mapControlls);
		assertEquals(app.activity.getResources().getDimensionPixelSize(R.dimen.homescreen_leftpane_width),
				((ViewGroup.MarginLayoutParams) controls.getLayoutParams()).leftMargin);
	}

	/** With a location fix the map's locate-me button shows whether the place is on the map. */
	@Test
	public void aLocationFixOnTheMapFillsTheLocateMeArrow() throws Exception {
		app.close();
		new de.weldaro.ixvilin.favorite.WeatherOnSiteJourneyTest().dropLocationService();
		android.app.Application context = androidx.test.core.app.ApplicationProvider.getApplicationContext();
		shadowOf(context).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_COARSE_LOCATION);
		android.location.LocationManager locations = context.getSystemService(android.location.LocationManager.class);
		shadowOf(locations).setLocationEnabled(true);
		shadowOf(locations).setProviderEnabled(android.location.LocationManager.GPS_PROVIDER, true);
		android.location.Location fix = new android.location.Location(android.location.LocationManager.GPS_PROVIDER);
		fix.setLatitude(50.1006);
		fix.setLongitude(8.7665);
		fix.setAccuracy(20f);
		fix.setTime(System.currentTimeMillis());
		shadowOf(locations).simulateLocation(fix);
		app = new WarnScreens();
		android.widget.ImageView locateMe = app.activity.getMapFragment().requireView().findViewById(R.id.mapviewzoom_overlay_topright);
		app.await(() -> locateMe.getDrawable() != null && shadowOf(locateMe.getDrawable()).getCreatedFromResId() == R.drawable.location_arrow_fill);
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void aMapScreenTogglesTheDrawerBesideTheMapPane() throws Exception {
		assertNotNull(app.activity.drawerLayout);
		assertNotNull(app.activity.getMapFragment());
		CoastWarningFragment coast = app.open(Product.WARNUNG_WARNLAGE_KUESTE, CoastWarningFragment.class);
		// Tablets keep the map pane where it is: it is never raised over the screens.
		View pane = (View) app.activity.getMapFragment().requireView().getParent();
		assertEquals(0f, pane.getTranslationZ(), 0f);
		assertTrue(app.activity.drawerLayout.isDrawerOpen(GravityCompat.START));
		// The pane's screen stands on its ground under the map's toolbar, which shows above it.
		View screens = app.activity.findViewById(R.id.fragment_container);
		assertEquals(0, Color.alpha(WarnScreens.drawn(screens).getPixel(screens.getWidth() / 2, 10)));
		assertEquals(255, Color.alpha(WarnScreens.drawn(screens).getPixel(screens.getWidth() / 2, screens.getHeight() / 2)));
		View window = app.activity.getWindow().getDecorView();
		assertTitleDrawn(window, app.activity.getMapFragment().getMapToolbar());
		int besideThePane = WarnScreens.drawn(window).getPixel(window.getWidth() - 100, window.getHeight() / 2);
		// A tap on the map beside the open pane reaches the map (its toolbar's menu opens); the pane stays.
		java.util.ArrayList<View> more = new java.util.ArrayList<>();
		androidx.appcompat.widget.Toolbar mapToolbar = app.activity.getMapFragment().getMapToolbar();
		mapToolbar.findViewsWithText(more, app.activity.getString(androidx.appcompat.R.string.abc_action_menu_overflow_description), View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
		app.tap(more.get(0));
		assertTrue(mapToolbar.isOverflowMenuShowing() && app.activity.drawerLayout.isDrawerOpen(GravityCompat.START));
		mapToolbar.hideOverflowMenu();
		// A tap on the toolbar's navigation toggles the drawer with the screens instead of going back.
		int[] drawerState = {DrawerLayout.STATE_IDLE};
		app.activity.drawerLayout.addDrawerListener(new DrawerLayout.SimpleDrawerListener() {
			@Override
			public void onDrawerStateChanged(int newState) {
				drawerState[0] = newState;
			}
		});
		more.clear();
		mapToolbar.findViewsWithText(more, mapToolbar.getNavigationContentDescription(), View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
		app.tap(more.get(0));
		assertTrue(drawerState[0] == DrawerLayout.STATE_SETTLING || !app.activity.drawerLayout.isDrawerOpen(GravityCompat.START));
		assertTrue(coast.isAdded());
		// The map beside the open pane was clear: drawn as with the pane closed, not greyed.
		app.activity.drawerLayout.closeDrawer(GravityCompat.START, false);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(besideThePane, WarnScreens.drawn(window).getPixel(window.getWidth() - 100, window.getHeight() / 2));
		assertTitleDrawn(window, mapToolbar);
	}

	/** The map toolbar's title ("Küste") lies whole in the window and is drawn there, not hidden by the pane. */
	private static void assertTitleDrawn(View window, View toolbar) {
		android.widget.TextView title = toolbar.findViewById(R.id.titleTextView);
		int[] at = new int[2];
		title.getLocationInWindow(at);
		int end = at[0] + (int) title.getLayout().getLineWidth(0);
		assertTrue(at[0] >= 0 && end <= window.getWidth());
		Bitmap shot = WarnScreens.drawn(window);
		int first = end, last = -1;
		for (int x = at[0]; x < end; x++) for (int y = at[1]; y < at[1] + title.getHeight(); y++) {
			if (shot.getPixel(x, y) != shot.getPixel(end + 4, y)) { first = Math.min(first, x); last = x; }
		}
		assertTrue(first - at[0] < 4 && end - last < 4);
	}
}
