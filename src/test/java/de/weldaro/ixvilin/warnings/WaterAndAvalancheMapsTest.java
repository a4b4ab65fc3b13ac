package de.weldaro.ixvilin.warnings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import de.weldaro.ixvilin.AbstractWarnMapFragment;
import de.weldaro.ixvilin.HochwasserWarningsFragment;
import de.weldaro.ixvilin.LawinenWarningsFragment;
import de.weldaro.ixvilin.PegelFeatureFragment;
import de.weldaro.ixvilin.SturmflutWarningsFragment;
import de.weldaro.ixvilin.TidenDetailFragment;

/** J20 storm surge, J21 flood, J22 avalanche maps on the stand-in server's data. */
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

	@Test
	public void stormSurgeMapOpensTheWarningOfThePush() throws Exception {
		SturmflutWarningsFragment map = app.show(SturmflutWarningsFragment.newInstance("sturmflut-elbe-1", null));
		app.await(() -> map.getCurrentElement() != null && WarnScreens.showsText(map.requireView(), "STURMFLUT"));
		assertEquals(2, map.getCurrentElement().getWarnings().size());
		assertEquals(Arrays.asList("sturmflut-elbe-1"), map.getSelectedIds());
	}

	@Test
	public void tideGaugeShowsTheForecastHighAndLowWaters() throws Exception {
		TidenDetailFragment tides = app.show(TidenDetailFragment.newInstance("DE__508P", "Hamburg, St. Pauli"));
		app.await(() -> WarnScreens.showsText(tides.requireView(), "High water")
				&& WarnScreens.showsText(tides.requireView(), "Low water"));
	}

	@Test
	public void floodMapShowsWarningsAndAdvanceInformation() throws Exception {
		HochwasserWarningsFragment map = app.show(HochwasserWarningsFragment.newInstance(null));
		app.await(() -> map.getCurrentElement() != null);
		AbstractWarnMapFragment.forwardSelectedWarnings(map, new ArrayList<>(Arrays.asList("hochwasser-main-offenbach", "no-such-warning")));
		app.await(() -> WarnScreens.showsText(map.requireView(), "HOCHWASSER VORABINFORMATION"));
		// Ids without an entry in the warnings or the advance information are left out.
		assertFalse(WarnScreens.showsText(map.requireView(), "no-such-warning"));
	}

	@Test
	public void gaugeMapLoadsTheGaugesWithTheirLevels() throws Exception {
		PegelFeatureFragment map = app.show(PegelFeatureFragment.newInstance());
		app.await(() -> map.getCurrentElement() != null);
		assertEquals(3, map.getCurrentElement().getPegel().size());
		assertEquals("Meldestufe 1", map.getCurrentElement().getTitles().get("1"));
	}

	@Test
	public void avalancheRegionShowsItsDangerLevels() throws Exception {
		LawinenWarningsFragment map = app.show(LawinenWarningsFragment.newInstance());
		app.await(() -> map.getCurrentElement() != null);
		assertNotNull(map.getMapView());
		AbstractWarnMapFragment.forwardSelectedWarnings(map, new ArrayList<>(Arrays.asList("BYAL-04")));
		app.await(() -> WarnScreens.showsText(map.requireView(), "considerable"));
		assertTrue(WarnScreens.showsText(map.requireView(), "N, NO, NW"));
	}
}
