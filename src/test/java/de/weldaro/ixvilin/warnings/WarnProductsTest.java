package de.weldaro.ixvilin.warnings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.view.View;
import android.view.accessibility.AccessibilityManager;
import android.widget.CompoundButton;
import android.widget.ListAdapter;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAccessibilityManager;

import com.google.android.material.tabs.TabLayout;

import app.obrato.CollectiveAlarmFragment;
import de.weldaro.ixvilin.AvalancheWarningFragment;
import de.weldaro.ixvilin.BinnenseeWarningsFragment;
import de.weldaro.ixvilin.CoastWarningFragment;
import de.weldaro.ixvilin.GemeindeWarnFragment;
import de.weldaro.ixvilin.InlandLakeFragment;
import de.weldaro.ixvilin.LawinenWarningsFragment;
import de.weldaro.ixvilin.NaturgefahrenWaldbrandFragment;
import de.weldaro.ixvilin.PegelFeatureFragment;
import de.weldaro.ixvilin.R;
import de.weldaro.ixvilin.SpinnerFragment;
import de.weldaro.ixvilin.SturmflutWarningsFragment;
import de.weldaro.ixvilin.WarnTabFragment;
import de.weldaro.ixvilin.WarnTabFragment2;
import de.weldaro.ixvilin.WarnTabFragment3;
import de.weldaro.ixvilin.WarnmonitorFragment;
import de.weldaro.ixvilin.db.StorageManager;
import de.weldaro.ixvilin.shared.map.PushgroupOrt;
import de.weldaro.ixvilin.shared.map.PushgroupOrtType;
import de.weldaro.ixvilin.util.BillingManager;
import de.weldaro.ixvilin.util.Product;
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

	/** J16: the weather warnings open on the municipality map, whose type bar gets a tab for the loaded warnings' type besides the reset tab. */
	@Test
	public void weatherWarningsOpenOnTheMunicipalityMap() throws Exception {
		WarnTabFragment tabs = app.open(Product.WEATHER_WARNING, WarnTabFragment.class);
		app.await(() -> WarnScreens.child(tabs, GemeindeWarnFragment.class) != null
				&& WarnScreens.child(tabs, GemeindeWarnFragment.class).getView() != null);
		TabBar types = WarnScreens.child(tabs, GemeindeWarnFragment.class).requireView().findViewById(R.id.tabBar);
		app.await(() -> types.getChildCount() == 2);
	}

	/** J16: a warning opened by its id (as a push or a favourite's warning opens it) is listed in the municipality map's popup. */
	@Test
	public void aWarningOpenedByItsIdShowsInTheMapsPopup() throws Exception {
		app.activity.showWarning(3, "stub-811000000-3-0", null);
		app.await(() -> {
			Fragment tabs = app.activity.getSupportFragmentManager().findFragmentByTag(WarnTabFragment.class.getCanonicalName());
			GemeindeWarnFragment map = tabs == null ? null : WarnScreens.child(tabs, GemeindeWarnFragment.class);
			return map != null && map.getView() != null && map.getView().findViewWithTag("stub-811000000-3-0") != null;
		});
	}

	/** J17: while the restricted mode needs a purchase, the warn monitor shows the warnings only, without the filters. */
	@Test
	public void warnMonitorInRestrictedModeShowsWarningsOnly() throws Exception {
		BillingManager.getInstance(app.activity).setPromoData("Eingeschränkter Betrieb");
		WarnmonitorFragment monitor = app.open(Product.WARNUNG_WARNMONITOR, WarnmonitorFragment.class);
		app.await(() -> monitor.getToolbarView().getSubtitle() != null && monitor.getToolbarView().getSubtitle().length() > 0);
		assertEquals(View.GONE, monitor.requireView().findViewById(R.id.map_filter).getVisibility());
		assertEquals(View.VISIBLE, monitor.requireView().findViewById(R.id.warnmonitor_warnings_panel).getVisibility());
	}

	/** J17: unrestricted, the warn monitor also loads clusters, radar and lightning and offers their filters. */
	@Test
	public void warnMonitorLoadsAllLayersWithTheFilters() throws Exception {
		WarnmonitorFragment monitor = app.open(Product.WARNUNG_WARNMONITOR, WarnmonitorFragment.class);
		app.await(() -> monitor.getToolbarView().getSubtitle() != null && monitor.getToolbarView().getSubtitle().length() > 0);
		assertEquals(View.VISIBLE, monitor.requireView().findViewById(R.id.map_filter).getVisibility());
		assertTrue(monitor.requireView().findViewById(R.id.map_filter_clusters).isSelected());
	}

	/** J18: the coast map loads the coastal warnings and shows the time of the data. */
	@Test
	public void coastalWarningsShowTheirTime() throws Exception {
		CoastWarningFragment coast = app.open(Product.WARNUNG_WARNLAGE_KUESTE, CoastWarningFragment.class);
		app.await(() -> coast.getToolbarView().getSubtitle() != null && coast.getToolbarView().getSubtitle().length() > 0);
		assertEquals(app.activity.getMapFragment().getMapToolbar(), coast.getToolbarView());
	}

	/** J19: every lake is listed, those with warnings first by level, the rest by name. */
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
	}

	/** J19: switching a lake's push warnings on keeps the lake's subscription. */
	@Test
	public void aLakesPushIsKeptWhenSwitchedOn() throws Exception {
		InlandLakeFragment lakes = app.show(InlandLakeFragment.newInstance());
		RecyclerView list = lakes.requireView().findViewById(R.id.binnensee_list);
		list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
		list.layout(0, 0, 1080, 1920);
		// The header, then the lakes by name.
		assertEquals(4, list.getAdapter().getItemCount());
		CompoundButton bodensee = (CompoundButton) list.findViewHolderForAdapterPosition(1).itemView;
		assertEquals("Bodensee", bodensee.getText().toString());
		assertFalse(StorageManager.getInstance(app.activity).isPushRegisteredForBinnensee(1));
		bodensee.performClick();
		assertTrue(StorageManager.getInstance(app.activity).isPushRegisteredForBinnensee(1));
	}

	/** J20: the storm surge product opens its tabs on the warning map, which loads its warnings. */
	@Test
	public void stormSurgeOpensOnTheWarningMap() throws Exception {
		WarnTabFragment2 tabs = app.open(Product.WASSERSTAND_STURMFLUT, WarnTabFragment2.class);
		app.await(() -> WarnScreens.child(tabs, SturmflutWarningsFragment.class) != null
				&& WarnScreens.child(tabs, SturmflutWarningsFragment.class).getCurrentElement() != null);
		assertTrue(WarnScreens.showsText(tabs.requireView(), app.activity.getString(R.string.tiden_title)));
	}

	/** J20 with a screen reader: the storm surge tabs open on the text of the North and Baltic Sea. */
	@Test
	public void withAScreenReaderStormSurgeOpensOnTheText() throws Exception {
		ShadowAccessibilityManager accessibility = shadowOf((AccessibilityManager) app.activity.getSystemService(Context.ACCESSIBILITY_SERVICE));
		accessibility.setEnabled(true);
		accessibility.setTouchExplorationEnabled(true);
		WarnTabFragment2 tabs = app.open(Product.WASSERSTAND_STURMFLUT, WarnTabFragment2.class);
		TabLayout strip = tabs.requireView().findViewById(R.id.fragment_tabcontent_tabs);
		assertEquals(2, strip.getSelectedTabPosition());
		app.await(() -> WarnScreens.child(tabs, SpinnerFragment.class) != null);
	}

	/** J21: the flood product's gauge tab loads the gauges. */
	@Test
	public void floodGaugeTabLoadsTheGauges() throws Exception {
		WarnTabFragment3 tabs = app.open(Product.WASSERSTAND_HOCHWASSER, WarnTabFragment3.class);
		com.google.android.material.tabs.TabLayout strip = tabs.requireView().findViewById(R.id.tabs);
		strip.getTabAt(1).select();
		app.await(() -> WarnScreens.child(tabs, PegelFeatureFragment.class) != null
				&& WarnScreens.child(tabs, PegelFeatureFragment.class).getCurrentElement() != null);
		assertEquals(3, WarnScreens.child(tabs, PegelFeatureFragment.class).getCurrentElement().getPegel().size());
	}

	/** J22: the avalanche product opens the avalanche map, which loads the regions. */
	@Test
	public void avalanchesOpenTheAvalancheMap() throws Exception {
		AvalancheWarningFragment host = app.open(Product.SAISONAL_LAWINEN, AvalancheWarningFragment.class);
		app.await(() -> WarnScreens.child(host, LawinenWarningsFragment.class) != null
				&& WarnScreens.child(host, LawinenWarningsFragment.class).getCurrentElement() != null);
		assertTrue(WarnScreens.child(host, LawinenWarningsFragment.class).getCurrentElement().getTime() > 0);
	}

	/** J23: the forest fire map loads the natural hazards overview; with both fire indices published it shows their card. */
	@Test
	public void forestFireShowsThePublishedIndices() throws Exception {
		NaturgefahrenWaldbrandFragment fire = app.open(Product.SAISONAL_WALDBRAND, NaturgefahrenWaldbrandFragment.class);
		View card = fire.requireView().findViewById(R.id.card_view);
		app.await(() -> card.getVisibility() == View.VISIBLE);
		TabLayout tabs = fire.requireView().findViewById(R.id.tab_layout);
		assertEquals(2, tabs.getTabCount());
	}

	/** J24: a stored push group is listed with the warnings loaded for its places, then the row that adds a group. */
	@Test
	public void collectiveAlertingListsTheGroupsWithTheirWarnings() throws Exception {
		StorageManager storage = StorageManager.getInstance(app.activity);
		ArrayList<PushgroupOrt> places = new ArrayList<>();
		places.add(new PushgroupOrt("11", "Berlin", "Bundesland", PushgroupOrtType.BUNDESLAND));
		storage.createSammelfavorit("Familie", places, storage.defaultPushGroupPushConfig());
		CollectiveAlarmFragment alarm = app.open(Product.SAMMEL_ALARMIERUNG, CollectiveAlarmFragment.class);
		RecyclerView list = alarm.requireView().findViewById(R.id.list);
		app.await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
		list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
		list.layout(0, 0, 1080, 1920);
		assertTrue(WarnScreens.showsText(list.findViewHolderForAdapterPosition(0).itemView, "Familie"));
	}
}
