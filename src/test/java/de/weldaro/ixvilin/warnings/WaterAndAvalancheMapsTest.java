package de.weldaro.ixvilin.warnings;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import com.google.android.material.tabs.TabLayout;

import app.userreport.history.UserReportMapJobTest;
import de.weldaro.ixvilin.AbstractWarnMapFragment;
import de.weldaro.ixvilin.AvalancheWarningFragment;
import de.weldaro.ixvilin.HochwasserWarningsFragment;
import de.weldaro.ixvilin.LawinenWarningsFragment;
import de.weldaro.ixvilin.R;
import de.weldaro.ixvilin.TidenDetailFragment;
import de.weldaro.ixvilin.TidenFragment;
import de.weldaro.ixvilin.SturmflutTabFragment;
import de.weldaro.ixvilin.HochwasserTabFragment;
import de.weldaro.ixvilin.util.Product;

/** Storm surge tides, flood warnings and avalanches, opened from the products and tapped on the map. */
@RunWith(RobolectricTestRunner.class)
public class WaterAndAvalancheMapsTest {
	private WarnScreens app;

	@Before
	public void start() throws Exception {
		app = new WarnScreens();
	}

	@After
	public void stop() throws Exception {
		if (app != null) app.close();
	}

	/** The storm surge product's tide tab lists the server's gauges; a tapped gauge opens its forecast high and low waters. */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void aTappedTideGaugeShowsItsHighAndLowWaters() throws Exception {
		SturmflutTabFragment tabs = app.open(Product.WASSERSTAND_STURMFLUT, SturmflutTabFragment.class);
		TabLayout strip = tabs.requireView().findViewById(R.id.fragment_tabcontent_tabs);
		assertLabelsWhole(strip);
		strip.getTabAt(1).select();
		app.await(() -> WarnScreens.child(tabs, TidenFragment.class) != null
				&& WarnScreens.child(tabs, TidenFragment.class).getCurrentElement() != null);
		assertTrue(WarnProductsTest.infoOpens(app, WarnScreens.child(tabs, TidenFragment.class).requireView(), R.string.tiden_bsh_text));
		org.robolectric.shadows.ShadowDialog.getLatestDialog().dismiss();
		WarnScreens.tapFeature(WarnScreens.child(tabs, TidenFragment.class), 0);
		app.await(() -> app.activity.getSupportFragmentManager().findFragmentByTag(TidenDetailFragment.TAG) != null);
		TidenDetailFragment tides = (TidenDetailFragment) app.activity.getSupportFragmentManager().findFragmentByTag(TidenDetailFragment.TAG);
		app.await(() -> tides.getView() != null && WarnScreens.showsText(tides.requireView(), "Hamburg, St. Pauli")
				&& WarnScreens.showsText(tides.requireView(), "Hochwasser")
				&& WarnScreens.showsText(tides.requireView(), "Niedrigwasser"));
		// on its own ground: the map's toolbar doesn't show through its own
		assertTrue(app.hidesTheMap(tides.requireView()));
		// each high and low water's row reads whole
		ViewGroup rows = tides.requireView().findViewById(R.id.details);
		for (int i = 0; i < rows.getChildCount(); i++) {
			ViewGroup row = (ViewGroup) rows.getChildAt(i);
			for (int j = 0; j < row.getChildCount(); j++) assertWordsWhole((TextView) row.getChildAt(j));
		}
	}

	/** Each tab's label reads whole on the phone. */
	static void assertLabelsWhole(TabLayout strip) {
		WarnScreens.idle();
		for (int i = 0; i < strip.getTabCount(); i++) assertWordsWhole((TextView) strip.getTabAt(i).view.getChildAt(1));
	}

	/** The text is shown whole, its lines break only between words and none ends cut short. */
	public static void assertWordsWhole(TextView text) {
		android.text.Layout layout = text.getLayout();
		assertTrue(text.getText() + "", WarnScreens.shownWhole(text));
		for (int line = 0; line < layout.getLineCount(); line++) {
			assertTrue(layout.getText() + " " + line, layout.getEllipsisCount(line) == 0
					&& (line == layout.getLineCount() - 1 || Character.isWhitespace(layout.getText().charAt(layout.getLineEnd(line) - 1))));
		}
	}

	/** The flood product opens on the warning map; a tapped area shows its advance information. */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void aTappedFloodAreaShowsItsAdvanceInformation() throws Exception {
		HochwasserTabFragment tabs = app.open(Product.WASSERSTAND_HOCHWASSER, HochwasserTabFragment.class);
		app.await(() -> WarnScreens.child(tabs, HochwasserWarningsFragment.class) != null
				&& WarnScreens.child(tabs, HochwasserWarningsFragment.class).getCurrentElement() != null);
		HochwasserWarningsFragment map = WarnScreens.child(tabs, HochwasserWarningsFragment.class);
		WarnScreens.tapFeature(map, 1);
		app.await(() -> WarnScreens.showsText(map.requireView(), "HOCHWASSER VORABINFORMATION"));
		// "Hochwasserwarnungen werden geladen" is gone once they are loaded.
		assertFalse(map.requireView().findViewById(R.id.progress_panel).isShown());
		// Ids without an entry in the warnings or the advance information are left out.
		AbstractWarnMapFragment.forwardSelectedWarnings(map, new ArrayList<>(Arrays.asList("hochwasser-main-offenbach", "no-such-warning")));
		WarnScreens.idle();
		assertFalse(WarnScreens.showsText(map.requireView(), "no-such-warning"));
		// the tab strip below the map's toolbar (its title), each label whole
		assertTrue(app.underTheMapToolbar(tabs.requireView().findViewById(R.id.tabs)));
		assertLabelsWhole(tabs.requireView().findViewById(R.id.tabs));
		assertTrue(WarnProductsTest.infoOpens(app, map.requireView(), R.string.view_hochwasser_website));
	}

	/** Avalanches: a load that fails (the server down) prints its message under the map's toolbar, apart from the "Lawinenwarnungen" panel. */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void aFailedAvalancheLoadIsPrintedApartUnderTheToolbar() throws Exception {
		View map = WarnProductsTest.afterAFailedLoad(app, Product.SAISONAL_LAWINEN, AvalancheWarningFragment.class, LawinenWarningsFragment.class);
		assertTrue(app.underTheMapToolbar(map.findViewById(R.id.progress_panel)));
		UserReportMapJobTest.assertApart(map, R.id.progress_panel, R.id.error_view);
	}
}
