package de.weldaro.ixvilin.warnings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import de.weldaro.ixvilin.CoastWarningFragment;
import de.weldaro.ixvilin.util.Product;

/** J44: on a tablet the screens stand in the drawer beside the shared map pane. */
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
	}

	@Test
	public void aMapScreenTogglesTheDrawerBesideTheMapPane() throws Exception {
		assertNotNull(app.activity.drawerLayout);
		assertNotNull(app.activity.getMapFragment());
		CoastWarningFragment coast = app.open(Product.WARNUNG_WARNLAGE_KUESTE, CoastWarningFragment.class);
		// Tablets keep the map pane where it is: it is never raised over the screens.
		View pane = (View) app.activity.getMapFragment().requireView().getParent();
		assertEquals(0f, pane.getTranslationZ(), 0f);
		assertFalse(app.activity.drawerLayout.isDrawerOpen(GravityCompat.START));
		// The toolbar's navigation opens the drawer with the screens instead of going back.
		int[] drawerState = {DrawerLayout.STATE_IDLE};
		app.activity.drawerLayout.addDrawerListener(new DrawerLayout.SimpleDrawerListener() {
			@Override
			public void onDrawerStateChanged(int newState) {
				drawerState[0] = newState;
			}
		});
		coast.navigateBack();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(drawerState[0] == DrawerLayout.STATE_SETTLING || app.activity.drawerLayout.isDrawerOpen(GravityCompat.START));
		assertTrue(coast.isAdded());
	}
}
