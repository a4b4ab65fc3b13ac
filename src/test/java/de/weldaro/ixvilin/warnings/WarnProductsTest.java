package de.weldaro.ixvilin.warnings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.view.accessibility.AccessibilityManager;
import android.widget.ListAdapter;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAccessibilityManager;
import org.robolectric.util.ReflectionHelpers;

import com.google.android.material.tabs.TabLayout;

import io.ralmetra.mapscore.shared.map.coordinates.Coord;
import io.ralmetra.mapscore.shared.map.layers.tiled.vector.Tiled2dMapVectorLayerSelectionCallbackInterface;
import io.ralmetra.mapscore.shared.map.layers.tiled.vector.VectorLayerFeatureInfo;
import io.ralmetra.mapscore.shared.map.layers.tiled.vector.VectorLayerFeatureInfoValue;

import app.obrato.CollectiveAlarmFragment;
import app.obrato.GroupPushConfigFragment;
import app.home.PushSettingsJourneyTest;
import app.milezo.ui.PhaenologyMapJobTest;
import app.obrato.PushGroupFragment;
import app.obrato.SammelalarmierungSearchPlacesFragment;
import app.userreport.history.UserReportMapJobTest;
import app.userreport.history.UserReportPublishJobTest;
import de.weldaro.ixvilin.PushConfigFragment;
import de.weldaro.ixvilin.views.BaseSeekBar;
import app.obrato.StationWarningFragment;
import de.weldaro.ixvilin.AvalancheWarningFragment;
import de.weldaro.ixvilin.BinnenseeWarningsFragment;
import de.weldaro.ixvilin.CoastWarningFragment;
import de.weldaro.ixvilin.GemeindeWarnFragment;
import de.weldaro.ixvilin.HtmlTextFragment;
import de.weldaro.ixvilin.LawinenWarningsFragment;
import de.weldaro.ixvilin.NaturgefahrenWaldbrandFragment;
import de.weldaro.ixvilin.PegelFeatureFragment;
import de.weldaro.ixvilin.R;
import de.weldaro.ixvilin.SpinnerFragment;
import de.weldaro.ixvilin.SturmflutWarningsFragment;
import de.weldaro.ixvilin.WarnTabFragment;
import de.weldaro.ixvilin.SturmflutTabFragment;
import de.weldaro.ixvilin.HochwasserTabFragment;
import de.weldaro.ixvilin.WarnmonitorFragment;
import de.weldaro.ixvilin.db.StorageManager;
import de.weldaro.ixvilin.shared.map.KuestenOverlayHandlerStandIn;
import de.weldaro.ixvilin.shared.general.PushGroup;
import de.weldaro.ixvilin.shared.map.PushgroupOrt;
import de.weldaro.ixvilin.shared.map.WarnPolygonOverlayHandlerStandIn;
import de.weldaro.ixvilin.shared.map.WarningEntry;
import de.weldaro.ixvilin.shared.map.WarnmonitorOverlayHandlerStandIn;
import de.weldaro.ixvilin.start.HomescreenJourneyTest;
import de.weldaro.ixvilin.util.Product;
import de.weldaro.ixvilin.views.FloatingErrorView;
import de.weldaro.ixvilin.views.FloatingLoadingView;
import de.weldaro.ixvilin.views.TabBar;

/** The warning products opened from MainActivity as their homescreen cards open them. */
@RunWith(RobolectricTestRunner.class)
public class WarnProductsTest {
	private WarnScreens app;

	@Before
	public void start() throws Exception {
		app = new WarnScreens();
	}

	@After
	public void stop() throws Exception {
		if (app != null) app.close();
	}

	/**
	 * The weather warnings open on the municipality map, whose type bar gets a tab for each loaded
	 * warnings' type (1 wind in Hamburg, level 3; 6 black ice, level 2) besides the reset tab, each type's tab with an icon
	 * of its own, drawn unselected in the colour of its type's highest level; each tab tapped filters the
	 * map to its type, the reset tab to none.
	 */
	@Test
	@org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
	public void weatherWarningsOpenOnTheMunicipalityMap() throws Exception {
		WarnTabFragment tabs = app.open(Product.WEATHER_WARNING, WarnTabFragment.class);
		app.await(() -> WarnScreens.child(tabs, GemeindeWarnFragment.class) != null
				&& WarnScreens.child(tabs, GemeindeWarnFragment.class).getView() != null);
		GemeindeWarnFragment map = WarnScreens.child(tabs, GemeindeWarnFragment.class);
		TabBar types = map.requireView().findViewById(R.id.tabBar);
		app.await(() -> types.getChildCount() == 3);
		WarnScreens.idle();
		PhaenologyMapJobTest.assertTabsDrawTheirColours(types);
		assertNotEquals(shadowOf(((ImageView) types.getChildAt(0)).getDrawable()).getCreatedFromResId(),
				shadowOf(((ImageView) types.getChildAt(1)).getDrawable()).getCreatedFromResId());
		for (int i = 0; i < types.getChildCount(); i++) {
			View tab = types.getChildAt(i);
			// a finger's height (48dp): the type's icon is readable and tappable
			assertTrue(tab.getHeight() + " px", tab.getHeight() >= 48 * tab.getResources().getDisplayMetrics().density);
			app.tap(tab);
			WarnScreens.idle();
			HashMap<String, VectorLayerFeatureInfoValue> state = ReflectionHelpers.getField(ReflectionHelpers.getField(map, "warningLayer"), "globalState");
			assertEquals(i < 2 ? Long.valueOf(i == 0 ? 1 : 6) : null, state.containsKey("filteredType") ? state.get("filteredType").getIntVal() : null);
		}
		// the type bar leaves the map's locate button free
		assertLocateButtonTakesItsTouch(app);
	}

	/** Weather warnings: a load that fails (the server down) prints its message below the type bar, which keeps its reset tab. */
	@Test
	@org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
	public void aFailedLoadsMessageStandsBelowTheTypeBar() throws Exception {
		View map = afterAFailedLoad(app, Product.WEATHER_WARNING, WarnTabFragment.class, GemeindeWarnFragment.class);
		UserReportMapJobTest.assertApart(map, R.id.tabBar, R.id.error_view);
	}

	/** The product's map screen (inside its host) once a load with the server down has shown its error. */
	static View afterAFailedLoad(WarnScreens app, Product product, Class<? extends Fragment> host, Class<? extends Fragment> screen) throws Exception {
		app.server.stop();
		Fragment tabs = app.open(product, host);
		app.await(() -> WarnScreens.child(tabs, screen) != null && WarnScreens.child(tabs, screen).getView() != null);
		View map = WarnScreens.child(tabs, screen).requireView();
		app.await(UserReportPublishJobTest.afterAFrame(() -> map.findViewById(R.id.error_view).getHeight() > 0));
		return map;
	}

	/** A weather warning opened by its id (as a push or a favourite's warning opens it) is listed in the municipality map's popup. */
	@Test
	public void aWarningOpenedByItsIdShowsInTheMapsPopup() throws Exception {
		app.activity.showWarning(6, "stub-811000000-6-0", null);
		app.await(() -> {
			Fragment tabs = app.activity.getSupportFragmentManager().findFragmentByTag(WarnTabFragment.class.getCanonicalName());
			GemeindeWarnFragment map = tabs == null ? null : WarnScreens.child(tabs, GemeindeWarnFragment.class);
			return map != null && map.getView() != null && map.getView().findViewWithTag("stub-811000000-6-0") != null;
		});
		// the popup's title names a warning, not the pollen
		Fragment tabs = app.activity.getSupportFragmentManager().findFragmentByTag(WarnTabFragment.class.getCanonicalName());
		assertFalse(WarnScreens.showsText(WarnScreens.child(tabs, GemeindeWarnFragment.class).requireView(), "Pollenflug"));
	}

	/** Weather warnings: a tap on two warnings lists both in the popup, one under the other, each with its level icon. */
	@Test
	public void twoTappedWarningsStandInThePopupOneUnderTheOther() throws Exception {
		WarnTabFragment tabs = app.open(Product.WEATHER_WARNING, WarnTabFragment.class);
		app.await(() -> WarnScreens.child(tabs, GemeindeWarnFragment.class) != null
				&& ReflectionHelpers.getField(WarnScreens.child(tabs, GemeindeWarnFragment.class), "warningsById") != null);
		GemeindeWarnFragment map = WarnScreens.child(tabs, GemeindeWarnFragment.class);
		ArrayList<VectorLayerFeatureInfo> features = new ArrayList<>();
		for (String warnId : Arrays.asList("stub-811000000-6-0", "stub-809162000-6-0")) {
			HashMap<String, VectorLayerFeatureInfoValue> values = new HashMap<>();
			values.put("warnId", new VectorLayerFeatureInfoValue(warnId, null, null));
			values.put("warnLevel", new VectorLayerFeatureInfoValue(null, 2L, null));
			features.add(new VectorLayerFeatureInfo(values));
		}
		Tiled2dMapVectorLayerSelectionCallbackInterface delegate = ReflectionHelpers.getField(ReflectionHelpers.getField(map, "warningLayer"), "selectionDelegate");
		delegate.didMultiSelectLayerFeatures(features, "warnungen-layer", new Coord(4326, 13.4, 52.5, 0.0));
		app.await(() -> map.requireView().findViewWithTag("stub-809162000-6-0") != null);
		WarnScreens.idle();
		assertStacked(map.requireView().findViewWithTag("stub-811000000-6-0"), map.requireView().findViewWithTag("stub-809162000-6-0"));
	}

	/** The two warning rows are drawn, the second below the first, each with its level icon. */
	static void assertStacked(View first, View second) {
		assertTrue(first.getHeight() + " " + second.getHeight(), first.getHeight() > 0 && second.getHeight() > 0 && second.getTop() >= first.getBottom());
		assertTrue(first.findViewById(R.id.warning_level_icon).getHeight() > 0);
	}

	/** The weather warnings' text tab shows the server's report of the warnings. */
	@Test
	@org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
	public void weatherWarningsTextTabShowsTheReport() throws Exception {
		WarnTabFragment tabs = app.open(Product.WEATHER_WARNING, WarnTabFragment.class);
		TabLayout strip = tabs.requireView().findViewById(R.id.tab_layout);
		strip.getTabAt(1).select();
		app.await(() -> WarnScreens.child(tabs, HtmlTextFragment.class) != null
				&& WarnScreens.child(tabs, HtmlTextFragment.class).getView() != null
				&& WarnScreens.showsText(WarnScreens.child(tabs, HtmlTextFragment.class).requireView(), "Warnlage Deutschland"));
		// under the map's toolbar, on its own ground: nothing of the map shows through
		View text = WarnScreens.child(tabs, HtmlTextFragment.class).requireView();
		assertTrue(app.underTheMapToolbar(text) && app.hidesTheMap(text));
	}

	/** While the restricted mode needs a purchase, the warn monitor shows the warnings only, without the filters. */
	@Test
	public void warnMonitorInRestrictedModeShowsWarningsOnly() throws Exception {
		HomescreenJourneyTest.restrictedMode(app);
		WarnmonitorFragment monitor = app.open(Product.WARNUNG_WARNMONITOR, WarnmonitorFragment.class);
		app.await(() -> monitor.getToolbarView().getSubtitle() != null && monitor.getToolbarView().getSubtitle().length() > 0);
		assertEquals(View.GONE, monitor.requireView().findViewById(R.id.map_filter).getVisibility());
		assertEquals(View.VISIBLE, monitor.requireView().findViewById(R.id.warnmonitor_warnings_panel).getVisibility());
		assertTrue(app.drawnOverTheMap(monitor.requireView().findViewById(R.id.warnmonitor_warnings_panel)));
	}

	/**
	 * Unrestricted, the warn monitor also loads clusters, radar and lightning (its loading view
	 * goes only once all four are in) and offers their filters; the polygons are the server's warnings;
	 * the rain filter switches on and off with its legend row.
	 */
	@Test
	@org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
	public void warnMonitorLoadsAllLayersWithTheFilters() throws Exception {
		WarnmonitorFragment monitor = app.open(Product.WARNUNG_WARNMONITOR, WarnmonitorFragment.class);
		FloatingLoadingView loading = monitor.requireView().findViewById(R.id.warnmonitor_loading);
		app.await(() -> monitor.getToolbarView().getSubtitle() != null && monitor.getToolbarView().getSubtitle().length() > 0
				&& loading.isHiddenOrInvisible());
		assertTrue(((FloatingErrorView) monitor.requireView().findViewById(R.id.warnmonitor_error)).isHiddenOrInvisible());
		WarnPolygonOverlayHandlerStandIn polygons = ReflectionHelpers.getField(monitor, "nowcastOverlay");
		assertEquals("stub-nowcast-1", polygons.getData().getWarnings().get(0).getWarnId());
		WarnmonitorOverlayHandlerStandIn layers = ReflectionHelpers.getField(monitor, "warnmonitorOverlay");
		assertNotNull(layers.getClusters());
		assertEquals(View.VISIBLE, monitor.requireView().findViewById(R.id.map_filter).getVisibility());
		assertTrue(monitor.requireView().findViewById(R.id.map_filter_clusters).isSelected());
		// the filter strip below the map's toolbar, the warnings panel with room at the bottom
		View panel = monitor.requireView().findViewById(R.id.warnmonitor_warnings_panel);
		app.await(() -> panel.getHeight() > 0);
		assertTrue(app.underTheMapToolbar(monitor.requireView().findViewById(R.id.map_filter)));
		// each filter reads whole, clear of the map's locate button, and a tap on Blitze shows it on
		for (int id : new int[] {R.id.map_filter_warnings, R.id.map_filter_clusters, R.id.map_filter_lightning, R.id.map_filter_rain}) {
			android.widget.TextView filter = monitor.requireView().findViewById(id);
			assertTrue(WarnScreens.shownWhole(filter) && filter.getLineCount() == 1);
			UserReportMapJobTest.assertApart(app.activity.getWindow().getDecorView(), R.id.mapviewzoom_overlay_topright, id);
		}
		View lightning = monitor.requireView().findViewById(R.id.map_filter_lightning);
		android.graphics.Bitmap before = WarnScreens.drawn(lightning);
		app.tap(lightning);
		assertTrue(lightning.isSelected() && !WarnScreens.drawn(lightning).sameAs(before));
		// Niederschlag on adds its legend row, titled, under the warnings' row, each row with its colour and
		// label strips drawn whole, the legend clear of the filters and the locate button; a toggle while
		// rain is on and rain off again rebuild the legend
		ViewGroup rows = monitor.requireView().findViewById(R.id.warnmonitor_legend_rows);
		int withoutRain = rows.getChildCount();
		app.tap(monitor.requireView().findViewById(R.id.map_filter_rain));
		WarnScreens.idle();
		View warnings = rows.getChildAt(rows.getChildCount() - 2), radar = rows.getChildAt(rows.getChildCount() - 1);
		android.widget.TextView title = radar.findViewById(R.id.warnmonitor_legend_title);
		assertTrue(WarnScreens.shownWhole(title) && "Niederschlag".contentEquals(title.getText()) && radar.getTop() >= warnings.getBottom());
		for (View row : new View[] {warnings, radar}) for (int id : new int[] {R.id.warnmonitor_legend_icon, R.id.warning_legend_icon}) {
			View strip = row.findViewById(id);
			assertTrue(WarnScreens.shownWhole(strip) && de.weldaro.ixvilin.animation.AnimationJourneyTest.inked(WarnScreens.drawn(strip)).right >= 0);
		}
		UserReportMapJobTest.assertApart(app.activity.getWindow().getDecorView(), R.id.mapviewzoom_overlay_topright, R.id.map_filter, R.id.warnmonitor_legend_rows);
		app.tap(lightning);
		assertEquals(withoutRain + 1, rows.getChildCount());
		app.tap(monitor.requireView().findViewById(R.id.map_filter_rain));
		assertEquals(withoutRain, rows.getChildCount());
		// Warnungen off: the clusters' row stays, titled
		app.tap(monitor.requireView().findViewById(R.id.map_filter_warnings));
		assertTrue(WarnScreens.shownWhole(rows.findViewById(R.id.warnmonitor_legend_clusters_title)) && WarnScreens.showsText(rows, "Gebiete"));
		// Warnungen on, Gebiete off: the warnings' strips stand under their title, read whole
		app.tap(monitor.requireView().findViewById(R.id.map_filter_warnings));
		app.tap(monitor.requireView().findViewById(R.id.map_filter_clusters));
		WarnScreens.idle();
		View info = rows.findViewById(R.id.warning_legend_info);
		assertTrue(WarnScreens.shownWhole(info) && WarnScreens.showsText(info, "Warnungen") && rows.getChildAt(1).getTop() == rows.getChildAt(0).getBottom());
	}

	/** The coast map loads the coastal warnings and shows the time of the data. */
	@Test
	@org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
	public void coastalWarningsShowTheirTime() throws Exception {
		CoastWarningFragment coast = app.open(Product.WARNUNG_WARNLAGE_KUESTE, CoastWarningFragment.class);
		app.await(() -> coast.getToolbarView().getSubtitle() != null && coast.getToolbarView().getSubtitle().length() > 0);
		assertEquals(app.activity.getMapFragment().getMapToolbar(), coast.getToolbarView());
		// A tapped region (the overlay hands its warnings on) lists them with their description.
		KuestenOverlayHandlerStandIn overlay = ReflectionHelpers.getField(coast, "overlayHandler");
		ArrayList<WarningEntry> warnings = overlay.getData().get(501000001);
		ReflectionHelpers.callStaticMethod(CoastWarningFragment.class, "showWarnregion",
				ReflectionHelpers.ClassParameter.from(CoastWarningFragment.class, coast),
				ReflectionHelpers.ClassParameter.from(long.class, 501000001L),
				ReflectionHelpers.ClassParameter.from(ArrayList.class, warnings));
		WarnScreens.idle();
		assertTrue(WarnScreens.showsText(coast.requireView(), "Sturmböen mit Geschwindigkeiten um 75 km/h"));
		// the panel below the map's toolbar (its title and date)
		assertTrue(app.underTheMapToolbar(coast.requireView().findViewById(R.id.warning_details)));
	}

	/** Inland lakes: every lake is listed, those with warnings first by level, the rest by name. */
	@Test
	public void inlandLakesListTheHighestWarningFirst() throws Exception {
		BinnenseeWarningsFragment lakes = app.open(Product.WARNUNG_WARNLAGE_BINNENSEE, BinnenseeWarningsFragment.class);
		ListView list = lakes.requireView().findViewById(R.id.binnensee_warnings_list);
		app.await(() -> list.getAdapter() != null);
		ListAdapter rows = list.getAdapter();
		assertEquals(3, rows.getCount());
		assertTrue(WarnScreens.showsText(rows.getView(0, null, list), "Bodensee"));
		assertTrue(WarnScreens.showsText(rows.getView(1, null, list), "Chiemsee"));
		assertTrue(WarnScreens.showsText(rows.getView(2, null, list), "Müritz"));
		assertEquals(0, rows.getItemViewType(2));
		// a warning's level icon keeps its square
		View lake = rows.getView(0, null, list);
		lake.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		View icon = lake.findViewById(R.id.simple_warning_level_icon);
		assertEquals(icon.getMeasuredHeight(), icon.getMeasuredWidth());
	}

	/** The storm surge product opens its tabs on the warning map, which loads its warnings. */
	@Test
	@org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
	public void stormSurgeOpensOnTheWarningMap() throws Exception {
		SturmflutTabFragment tabs = app.open(Product.WASSERSTAND_STURMFLUT, SturmflutTabFragment.class);
		app.await(() -> WarnScreens.child(tabs, SturmflutWarningsFragment.class) != null
				&& WarnScreens.child(tabs, SturmflutWarningsFragment.class).getCurrentElement() != null);
		assertTrue(WarnScreens.showsText(tabs.requireView(), app.activity.getString(R.string.tiden_title)));
		// A tapped area is highlighted and its warning shown.
		SturmflutWarningsFragment map = WarnScreens.child(tabs, SturmflutWarningsFragment.class);
		WarnScreens.tapFeature(map, 0);
		app.await(() -> WarnScreens.showsText(map.requireView(), "STURMFLUT"));
		assertEquals(Arrays.asList("sturmflut-elbe-1"), map.getSelectedIds());
		// "Sturmflutwarnungen werden geladen" is gone once they are loaded.
		assertFalse(map.requireView().findViewById(R.id.progress_panel).isShown());
		// the tab strip and the popup below the map's toolbar
		assertTrue(app.underTheMapToolbar(tabs.requireView().findViewById(R.id.fragment_tabcontent_tabs))
				&& app.underTheMapToolbar(map.requireView().findViewById(R.id.warning_details)));
		assertTrue(infoOpens(app, map.requireView(), R.string.coastalflood_info_dialog_message));
	}

	/** Storm surge: a load that fails (the server down) prints its message below the map's toolbar. */
	@Test
	@org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
	public void aFailedStormSurgeLoadIsPrintedUnderTheToolbar() throws Exception {
		View map = afterAFailedLoad(app, Product.WASSERSTAND_STURMFLUT, SturmflutTabFragment.class, SturmflutWarningsFragment.class);
		assertTrue(app.underTheMapToolbar(map.findViewById(R.id.error_view)));
	}

	/** With a screen reader the storm surge tabs open on the text of the North and Baltic Sea. */
	@Test
	public void withAScreenReaderStormSurgeOpensOnTheText() throws Exception {
		ShadowAccessibilityManager accessibility = shadowOf((AccessibilityManager) app.activity.getSystemService(Context.ACCESSIBILITY_SERVICE));
		accessibility.setEnabled(true);
		accessibility.setTouchExplorationEnabled(true);
		SturmflutTabFragment tabs = app.open(Product.WASSERSTAND_STURMFLUT, SturmflutTabFragment.class);
		TabLayout strip = tabs.requireView().findViewById(R.id.fragment_tabcontent_tabs);
		assertEquals(2, strip.getSelectedTabPosition());
		app.await(() -> WarnScreens.child(tabs, SpinnerFragment.class) != null);
	}

	/** The flood product's gauge tab loads the gauges; a tapped gauge shows its level. */
	@Test
	public void floodGaugeTabLoadsTheGauges() throws Exception {
		HochwasserTabFragment tabs = app.open(Product.WASSERSTAND_HOCHWASSER, HochwasserTabFragment.class);
		com.google.android.material.tabs.TabLayout strip = tabs.requireView().findViewById(R.id.tabs);
		strip.getTabAt(1).select();
		app.await(() -> WarnScreens.child(tabs, PegelFeatureFragment.class) != null
				&& WarnScreens.child(tabs, PegelFeatureFragment.class).getCurrentElement() != null);
		PegelFeatureFragment gauges = WarnScreens.child(tabs, PegelFeatureFragment.class);
		assertEquals(3, gauges.getCurrentElement().getPegel().size());
		WarnScreens.tapFeature(gauges, 0);
		app.await(() -> WarnScreens.showsText(gauges.requireView(), "Köln") && WarnScreens.showsText(gauges.requireView(), "Meldestufe 1"));
		assertTrue(infoOpens(app, gauges.requireView(), R.string.pegel_confirm_dialog_message));
	}

	/** The avalanche product opens the avalanche map, which loads the regions; a tapped region shows its danger levels. */
	@Test
	@org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
	public void avalanchesOpenTheAvalancheMap() throws Exception {
		AvalancheWarningFragment host = app.open(Product.SAISONAL_LAWINEN, AvalancheWarningFragment.class);
		app.await(() -> WarnScreens.child(host, LawinenWarningsFragment.class) != null
				&& WarnScreens.child(host, LawinenWarningsFragment.class).getCurrentElement() != null);
		LawinenWarningsFragment map = WarnScreens.child(host, LawinenWarningsFragment.class);
		assertTrue(map.getCurrentElement().getTime() > 0);
		WarnScreens.tapFeature(map, 0);
		app.await(() -> WarnScreens.showsText(map.requireView(), "erheblich"));
		assertTrue(WarnScreens.showsText(map.requireView(), "N, NO, NW"));
		// the popup below the map's toolbar, apart from the "Lawinenwarnungen" panel
		app.await(UserReportPublishJobTest.afterAFrame(() -> map.requireView().findViewById(R.id.warning_details).getHeight() > 0));
		assertTrue(app.underTheMapToolbar(map.requireView().findViewById(R.id.warning_details)));
		UserReportMapJobTest.assertApart(map.requireView(), R.id.progress_panel, R.id.warning_details);
		// a touch on the info button, apart from the panel, opens the note on the avalanche services
		UserReportMapJobTest.assertApart(map.requireView(), R.id.progress_panel, R.id.left_handle);
		assertTrue(infoOpens(app, map.requireView(), R.string.avalanches_info_dialog_message));
	}

	/** Whether a touch on the map's info button (shown with its image) opens the dialog with the text. */
	static boolean infoOpens(WarnScreens app, View map, int text) {
		android.widget.ImageView info = map.findViewById(R.id.left_handle);
		app.tap(info);
		android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
		return info.getDrawable() != null && dialog != null && dialog.isShowing()
				&& WarnScreens.showsText(dialog.getWindow().getDecorView(), app.activity.getString(text));
	}

	/**
	 * The forest fire map (the grass fire index not published) loads the fire overview into the
	 * map's layer manager, lists the danger classes and moves the fire layer a day on the time slider.
	 */
	@Test
	@org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
	public void forestFireDaysMoveTheFireLayer() throws Exception {
		NaturgefahrenWaldbrandFragment fire = app.open(Product.SAISONAL_WALDBRAND, NaturgefahrenWaldbrandFragment.class);
		TabLayout tabs = fire.requireView().findViewById(R.id.tab_layout);
		assertEquals(2, tabs.getTabCount());
		de.weldaro.ixvilin.shared.map.LayerManagerStandIn layers = ReflectionHelpers.getField(fire, "layerManager");
		long start = de.weldaro.ixvilin.stubserver.StubServer.servedTime(1797112800000L);
		app.await(() -> layers.getTime() == start);
		assertEquals(Arrays.asList("WALDBRAND"), layers.getRequiredBackendIdentfiers());
		String highest = app.activity.getResources().getStringArray(R.array.fire_danger_levels)[4];
		assertTrue(WarnScreens.showsText(fire.requireView(), highest));
		// The legend lines lie in the window.
		ArrayList<View> lines = new ArrayList<>();
		fire.requireView().findViewsWithText(lines, highest, View.FIND_VIEWS_WITH_TEXT);
		int[] at = new int[2];
		lines.get(0).getLocationInWindow(at);
		assertTrue(at[1] > 0);
		// Each day on the slider moves the layer to it; the slider ends on the overview's last day.
		de.weldaro.ixvilin.animationen.AnimationScroller slider = fire.requireView().findViewById(R.id.scroller);
		for (int day = 0; day < 3; day++) {
			slider.setTime(start + day * 86400000L);
			assertEquals(start + day * 86400000L, layers.getTime());
		}
		slider.setTime(start + 9 * 86400000L);
		assertEquals(start + 2 * 86400000L, layers.getTime());
		// The tabs leave the map's locate button free: its touch chooses no tab.
		assertLocateButtonTakesItsTouch(app);
		assertEquals(0, tabs.getSelectedTabPosition());
		// The other tab's overview keeps the chosen day.
		slider.setTime(start + 86400000L);
		tabs.getTabAt(1).select();
		app.await(() -> layers.getRequiredBackendIdentfiers().contains("GRASLANDFEUERINDEX"));
		assertEquals(start + 86400000L, layers.getTime());
	}

	/** The map's locate button lies whole on the screen and a finger on its middle reaches it: it asks for the location. */
	static void assertLocateButtonTakesItsTouch(WarnScreens app) {
		View locateMe = app.activity.getMapFragment().requireView().findViewById(R.id.mapviewzoom_overlay_topright);
		assertTrue(WarnScreens.shownWhole(locateMe));
		app.tap(locateMe);
		assertNotNull(shadowOf(app.activity).getLastRequestedPermission());
	}

	/** Collective alerting: a stored push group is listed with the warnings loaded for its places, then the row that adds a group. */
	@Test
	public void collectiveAlertingListsTheGroupsWithTheirWarnings() throws Exception {
		View group = familyGroupRow("Köln");
		assertTrue(WarnScreens.showsText(group, "Familie"));
		// The list's toolbar names the screen.
		CollectiveAlarmFragment alarm = (CollectiveAlarmFragment) app.activity.getSupportFragmentManager().findFragmentByTag(CollectiveAlarmFragment.class.getCanonicalName());
		assertEquals("Sammelalarmierung", String.valueOf(((de.weldaro.ixvilin.views.ToolbarView) alarm.requireView().findViewById(R.id.toolbar)).getTitle()));
		// The warnings loaded for Köln (thunderstorm, wind, snow) stand in the row as icons.
		app.await(() -> group.findViewById(R.id.warning_icon) != null);
		// The type icon keeps its size, not the row's width, and its level marker is drawn small beside the type's word.
		ImageView icon = group.findViewById(R.id.warning_icon);
		app.await(UserReportPublishJobTest.afterAFrame(() -> icon.getWidth() > 0));
		assertEquals(icon.getBackground().getIntrinsicWidth(), icon.getWidth());
		android.graphics.RectF marker = new android.graphics.RectF(icon.getDrawable().getBounds());
		icon.getImageMatrix().mapRect(marker);
		assertTrue(marker.width() <= icon.getWidth() / 2f);
		// Köln's three types: the first type's icon whole with its time on one line below it, the others beside it or collapsed, all within the row.
		ViewGroup panel = group.findViewById(R.id.right_panel);
		android.widget.TextView time = panel.getChildAt(0).findViewById(R.id.warning_text);
		assertTrue(WarnScreens.shownWhole(icon) && WarnScreens.shownWhole(time) && time.getTop() >= icon.getBottom() && time.getLineCount() == 1);
		for (int i = 1; i < panel.getChildCount(); i++) assertTrue(WarnScreens.shownWhole(panel.getChildAt(i)));
	}

	/**
	 * Collective alerting on the screen: "create group", a name, Bavaria from the place search, the thunderstorm
	 * level moved to 3 on the warning levels page; saved, the group is stored with that level and
	 * listed with the warnings of its places (München's).
	 */
	@Test
	@org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
	public void aGroupMadeOnTheScreenIsListedWithItsWarnings() throws Exception {
		CollectiveAlarmFragment alarm = app.open(Product.SAMMEL_ALARMIERUNG, CollectiveAlarmFragment.class);
		RecyclerView list = alarm.requireView().findViewById(R.id.list);
		app.await(UserReportPublishJobTest.afterAFrame(() -> list.getAdapter().getItemCount() == 2 && list.findViewHolderForAdapterPosition(1) != null));
		list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.button).performClick();
		WarnScreens.idle();
		Fragment form = app.activity.getSupportFragmentManager().findFragmentByTag(PushGroupFragment.Companion.getFragmentTag());
		PushSettingsJourneyTest.assertToolbarOnTop(form.requireView(), form.requireView().findViewById(R.id.buttonFirst));
		EditText name = form.requireView().findViewById(R.id.editText);
		assertFalse(android.text.TextUtils.isEmpty(name.getHint()));
		name.setText("Familie");
		addGroupPlace(form, "Bayern");
		// A second place: each row shows its name and its remove icon, one under the other, then the levels button.
		addGroupPlace(form, "Berlin");
		ViewGroup places = form.requireView().findViewById(R.id.firstlayout);
		app.await(UserReportPublishJobTest.afterAFrame(() -> places.getChildCount() == 3 && places.getChildAt(2).getHeight() > 0));
		for (int i = 0; i < 2; i++) {
			View place = places.getChildAt(i);
			assertTrue(place.findViewById(R.id.text_view_one).getWidth() > 0 && places.getChildAt(i + 1).getTop() >= place.getBottom());
			assertNotNull(((android.widget.ImageView) place.findViewById(R.id.image_view_one)).getDrawable());
		}
		assertTrue(WarnScreens.showsText(places.getChildAt(0), "Bayern") && WarnScreens.showsText(places.getChildAt(1), "Berlin"));
		app.tap(places.getChildAt(1).findViewById(R.id.image_view_one));
		assertEquals(2, places.getChildCount());
		app.await(UserReportPublishJobTest.afterAFrame(() -> places.getChildAt(1).getHeight() > 0));
		android.widget.Button levelsButton = form.requireView().findViewById(R.id.image_view_three);
		assertTrue(levelsButton.getText().length() > 0);
		app.tap(levelsButton);
		GroupPushConfigFragment levels = (GroupPushConfigFragment) app.activity.getSupportFragmentManager().findFragmentByTag(PushConfigFragment.Companion.getCLASS_NAME());
		ViewGroup rows = levels.requireView().findViewById(R.id.formLayout);
		assertEquals(10, rows.getChildCount());
		assertTrue(WarnScreens.showsText(rows.getChildAt(0), "Gewitter"));
		// The levels page scrolls under its toolbar to each control, worded, and to every warn type's row.
		app.await(UserReportPublishJobTest.afterAFrame(() -> rows.getHeight() > 0));
		PushSettingsJourneyTest.assertToolbarOnTop(levels.requireView(), (View) rows.getParent().getParent());
		assertTrue(((android.widget.TextView) levels.requireView().findViewById(R.id.actionButton)).getText().length() > 0
				&& ((android.widget.TextView) levels.requireView().findViewById(R.id.checkbox)).getText().length() > 0);
		ArrayList<View> shown = new ArrayList<>();
		for (int id : new int[] {R.id.textView6, R.id.seekBar, R.id.checkbox, R.id.actionButton}) shown.add(levels.requireView().findViewById(id));
		for (int i = 0; i < rows.getChildCount(); i++) shown.add(rows.getChildAt(i));
		for (View control : shown) {
			assertTrue(WarnScreens.scrolledIntoTheWindow(control));
		}
		BaseSeekBar.dispatchCurrentItem(rows.getChildAt(0).findViewById(R.id.valueSeekBar), 2, true);
		app.activity.onBackPressed();
		WarnScreens.idle();
		form.requireView().findViewById(R.id.buttonFirst).performClick();
		WarnScreens.idle();

		StorageManager storage = StorageManager.getInstance(app.activity);
		PushGroup group = storage.getSammelfavoriten().get(0);
		assertEquals("Familie", group.getName());
		assertEquals(3, storage.getPushGroupPushConfig(group.getGroupId()).get(0).getWarnLevel());
		RecyclerView groups = alarm.requireView().findViewById(R.id.list);
		app.await(UserReportPublishJobTest.afterAFrame(() -> groups.findViewHolderForAdapterPosition(0) != null
				&& groups.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.warning_icon) != null));
		assertTrue(WarnScreens.showsText(groups.findViewHolderForAdapterPosition(0).itemView, "Familie"));
	}

	/** Picks the first place the group page's place search finds for the typed text, as a user does. */
	private void addGroupPlace(Fragment form, String typed) throws Exception {
		form.requireView().findViewById(R.id.secondbutton).performClick();
		WarnScreens.idle();
		Fragment search = app.activity.getSupportFragmentManager().findFragmentByTag(SammelalarmierungSearchPlacesFragment.Companion.getTAG());
		PushSettingsJourneyTest.assertToolbarOnTop(search.requireView(), search.requireView().findViewById(R.id.searchList));
		EditText field = search.requireView().findViewById(R.id.searchField);
		// the clear button shows its sign and says what it does; a tap on it clears the typed text
		field.setText(typed + typed);
		ImageView clear = search.requireView().findViewById(R.id.clearButton);
		app.await(UserReportPublishJobTest.afterAFrame(() -> WarnScreens.shownWhole(clear)));
		assertTrue(clear.getDrawable() != null && !android.text.TextUtils.isEmpty(clear.getContentDescription()));
		app.tap(clear);
		assertEquals(0, field.length());
		field.setText(typed);
		RecyclerView hits = search.requireView().findViewById(R.id.searchList);
		app.await(UserReportPublishJobTest.afterAFrame(() -> hits.findViewHolderForAdapterPosition(0) != null));
		hits.findViewHolderForAdapterPosition(0).itemView.performClick();
		WarnScreens.idle();
	}

	/** Collective alerting: a long press on a group opens the group's current warnings as loaded from the server. */
	@Test
	public void aLongPressedGroupShowsItsWarnings() throws Exception {
		assertTrue(familyGroupRow("Berlin", "München").performLongClick());
		WarnScreens.idle();
		app.await(() -> {
			Fragment group = app.activity.getSupportFragmentManager().findFragmentByTag(StationWarningFragment.TAG);
			return group != null && group.getView() != null
					&& group.requireView().findViewById(R.id.warning_page_icon_favorite_indicator) != null;
		});
		Fragment group = app.activity.getSupportFragmentManager().findFragmentByTag(StationWarningFragment.TAG);
		assertTrue(WarnScreens.showsText(group.requireView(), "Familie"));
		// Berlin's and München's warnings
		ViewGroup rows = group.requireView().findViewById(R.id.warning_condensed_container);
		app.await(() -> rows.getChildCount() == 2);
		WarnScreens.idle();
		assertStacked(rows.getChildAt(0), rows.getChildAt(1));
	}

	/** Stores the push group "Familie" (its places as the group's place search finds them), opens the collective alerting and returns the group's row. */
	private View familyGroupRow(String... typed) throws Exception {
		StorageManager storage = StorageManager.getInstance(app.activity);
		ArrayList<PushgroupOrt> places = new ArrayList<>();
		for (String place : typed) places.add(WarnScreens.groupPlace(place));
		storage.createSammelfavorit("Familie", places, storage.defaultPushGroupPushConfig());
		CollectiveAlarmFragment alarm = app.open(Product.SAMMEL_ALARMIERUNG, CollectiveAlarmFragment.class);
		RecyclerView list = alarm.requireView().findViewById(R.id.list);
		app.await(UserReportPublishJobTest.afterAFrame(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2 && list.findViewHolderForAdapterPosition(0) != null));
		return list.findViewHolderForAdapterPosition(0).itemView;
	}
}
