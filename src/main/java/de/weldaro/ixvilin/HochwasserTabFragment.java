/*
 * Hosts the flood-warning screen as three tabs keyed "fk", "fp" and "fb", shown on the map
 * fragment's shared toolbar. onCreate picks the starting tab: a saved "state_tab" index, or the
 * "tab" argument, which is replaced by "fb" when ForecastTextUtils.isAccessibilityEnabled returns
 * true. onCreateView wires the TabLayout so each selection swaps the child content in contentFrame
 * through showTabFragment and refreshes the frame's accessibility description. onSaveInstanceState
 * writes the selected position back under "state_tab" for the next onCreate.
 */
package de.weldaro.ixvilin;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

import com.google.android.material.tabs.TabLayout;

import de.weldaro.ixvilin.base.BaseFragment;
import de.weldaro.ixvilin.base.MapAwareMarker;
import de.weldaro.ixvilin.util.ForecastTextUtils;
import de.weldaro.ixvilin.util.InfoTexteUtil;
import de.weldaro.ixvilin.views.ToolbarView;
import tabs.WarnTabsAdapter;

public class HochwasserTabFragment extends BaseFragment implements MapAwareMarker {
	public static final String TAG = "de.weldaro.ixvilin.k";
	private FrameLayout contentFrame;
	private TabLayout tabLayout;
	private ToolbarView toolbar;
	private WarnTabsAdapter tabHelper;
	private String warnId;

	public static HochwasserTabFragment newInstance(String selectedTab) {
		HochwasserTabFragment fragment = new HochwasserTabFragment();
		Bundle args = new Bundle();
		args.putString("tab", selectedTab);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle arguments = requireArguments();

		String defaultTab = arguments.getString("tab");
		// Overrides whatever tab the caller asked for, so in that mode the screen opens on "fb"
		// even when "tab" names another key.
		if(ForecastTextUtils.isAccessibilityEnabled(requireContext())) {
			defaultTab = "fb";
		}
		// The warning id only comes from the arguments on first creation; after recreation it
		// stays null so the warning is not applied a second time. newInstance never sets
		// "ARG_WARN_ID", so its fragments get null here too.
		if (savedInstanceState == null) {
			warnId = arguments.getString("ARG_WARN_ID", null);
		} else {
			warnId = null; // only use the warn id on initial creation
		}
		// The key order given here is what getTabIndex maps to positions and what "state_tab"
		// positions refer to, so reordering these keys changes which tab a saved index restores.
		tabHelper = new WarnTabsAdapter(this, warnId, null, "fk", "fp", "fb");
		// A saved position wins over the default key; without a saved key, for instance when the
		// view was never created, the default tab is used.
		if (savedInstanceState != null
				&& savedInstanceState.containsKey("state_tab")) {
			setSelectedTabIndex(savedInstanceState.getInt("state_tab"));
		} else {
			setSelectedTabIndex(tabHelper.getTabIndex(defaultTab));
		}
	}

	/**
	 * Like newInstance, but also stores the warning id that onCreate reads on first creation only.
	 */
	public static Fragment newInstanceWithWarnId(String tab, String warnId) {
		Fragment result = new HochwasserTabFragment();
		Bundle args = new Bundle();
		args.putString("tab", tab);
		args.putString("ARG_WARN_ID", warnId);
		result.setArguments(args);
		return result;
	}

	/**
	 * Gives the frame the flood-map description on every tab except "fb" and clears it on "fb"; it
	 * reads the TabLayout, so it may only run once onCreateView has set tabLayout and
	 * contentFrame.
	 */
	private void updateContentDescription() {
		if(tabLayout.getSelectedTabPosition() != tabHelper.getTabIndex("fb")) {
			contentFrame.setContentDescription(getString(R.string.a11y_flood_map));
		} else {
			contentFrame.setContentDescription(null);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater
				.inflate(R.layout.fragment_warn_tabs_flood, container, false);

		// The toolbar belongs to the map fragment, not to this layout, so the title and info text
		// set below replace what the map toolbar showed before.
		toolbar = getMapFragment().getMapToolbar();
		setupToolbar(toolbar);

		toolbar.setTitle(R.string.warnlage_hochwasser);
		toolbar.setInfoText(InfoTexteUtil.getInfoText(
				InfoTexteUtil.InfoTextName.WARNLAGE_HOCHWASSER, requireContext()), false);

		contentFrame = view.findViewById(R.id.content_frame);
		tabLayout = view.findViewById(R.id.tabs);

		// The last argument is true only on a fresh creation, letting setupTabs tell first setup
		// apart from restoring after a configuration change.
		setupTabs(tabLayout, tabHelper, new TabLayout.OnTabSelectedListener() {
			@Override
			public void onTabSelected(TabLayout.Tab tab) {
				int index = tab.getPosition();
				showTabFragment(contentFrame, tabHelper,
						index);
				// Run after the tab content has been swapped, so the description matches the tab
				// now shown.
				updateContentDescription();
			}

			@Override
			public void onTabUnselected(TabLayout.Tab tab) {
			}

			@Override
			public void onTabReselected(TabLayout.Tab tab) {
			}
		},savedInstanceState==null);
		// Sets the description for the tab already selected before any selection event arrives.
		updateContentDescription();
		return view;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		// tabLayout is null when no view was created, and then no position is saved.
		if (tabLayout != null) {
			outState.putInt("state_tab",
					tabLayout.getSelectedTabPosition());
		}
		super.onSaveInstanceState(outState);
	}
}
