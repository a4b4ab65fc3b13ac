/*
 * Hosts storm-surge warning tabs in the map's toolbar area. The arguments carry a tab name and an
 * optional warn id. onCreate picks the tab, forcing "sb" when accessibility is on, builds the
 * WarnTabsAdapter and selects an index, preferring a saved one. onCreateView reuses the map
 * toolbar and wires the TabLayout so each selection shows that tab's fragment and updates the
 * accessibility description. onSaveInstanceState stores the selected position for restoring.
 */
package de.weldaro.ixvilin;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.android.material.tabs.TabLayout;

import de.weldaro.ixvilin.base.BaseFragment;
import de.weldaro.ixvilin.base.MapAwareMarker;
import de.weldaro.ixvilin.shared.map.Coordinate;
import de.weldaro.ixvilin.util.ForecastTextUtils;
import de.weldaro.ixvilin.util.InfoTexteUtil;
import de.weldaro.ixvilin.views.ToolbarView;

import tabs.WarnTabsAdapter;

public class SturmflutTabFragment extends BaseFragment implements MapAwareMarker {
    public static final String TAG = "de.weldaro.ixvilin.i2";
    /**
     * Passed to the tab adapter in onCreate; cleared on restore.
     */
    private Coordinate coordinate;
    private TabLayout tabLayout;
    private FrameLayout contentContainer;
    private WarnTabsAdapter tabController;
    private String warnId;
    private ToolbarView toolbar;

    /**
     * The arguments hold only the tab key, so onCreate reads a null warn id.
     */
    public static SturmflutTabFragment newInstanceForTab(String tab) {
        SturmflutTabFragment inst = new SturmflutTabFragment();

        Bundle arguments = new Bundle();
        arguments.putString("tab", tab);
        inst.setArguments(arguments);

        return inst;
    }

    public static SturmflutTabFragment newInstanceWithWarnId(String tab, String warnId) {
        SturmflutTabFragment inst = new SturmflutTabFragment();

        Bundle arguments = new Bundle();
        arguments.putString("tab", tab);
        arguments.putString("ARG_WARN_ID", warnId);
        inst.setArguments(arguments);

        return inst;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String selectedTab = requireArguments().getString("tab");

        // With accessibility on, the "sb" tab replaces the requested one; a saved index still wins
        // below.
        if (ForecastTextUtils.isAccessibilityEnabled(requireContext())) {
            selectedTab = "sb";
        }

        // The warn id comes from the arguments only on first creation; on restore, warn id and
        // coordinate are both cleared before the adapter is built.
        if (savedInstanceState == null) {
            warnId = requireArguments().getString("ARG_WARN_ID", null);
        }
        else {
            warnId = null;
            coordinate = null;
        }

        tabController = new WarnTabsAdapter(this, warnId, coordinate);

        // A saved index beats the argument and the accessibility choice, and the early return
        // skips the name lookup.
        if (savedInstanceState != null && savedInstanceState.containsKey("state_tab")) {
            setSelectedTabIndex(savedInstanceState.getInt("state_tab"));
            return;
        }

        setSelectedTabIndex(tabController.getTabIndex(selectedTab));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.fragment_warntabs2, container, false);
        // The toolbar belongs to the map fragment, not this layout; it is retitled and given the
        // storm-surge info text each time the view is created.
        toolbar = getMapFragment().getMapToolbar();
        setupToolbar(toolbar);
        toolbar.setTitle(R.string.map_title_marker_sturmflut);
        toolbar.setInfoText(InfoTexteUtil.getInfoText(InfoTexteUtil.InfoTextName.WARNLAGE_STURMFLUT, requireContext()), false);

        contentContainer = view.findViewById(R.id.fragment_tabcontent_container);
        tabLayout = view.findViewById(R.id.fragment_tabcontent_tabs);
        // The last argument is true only when there is no saved state.
        setupTabs(tabLayout, tabController, new TabLayout.OnTabSelectedListener()
        {

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // The tab position serves as the adapter index for showTabFragment; the
                // description is refreshed afterwards so it matches the new tab.
                int index = tab.getPosition();
                SturmflutTabFragment.this.showTabFragment(contentContainer, tabController, index);

                updateContentDescription();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }
        }, savedInstanceState == null);

        // Sets the description for the tab selected at creation, since no selection event has
        // fired yet.
        updateContentDescription();

        return view;
    }

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        // tabLayout is null before onCreateView, so no index is saved then and onCreate falls back
        // to the arguments.
        if (tabLayout != null) {
            outState.putInt("state_tab", tabLayout.getSelectedTabPosition());
        }
        super.onSaveInstanceState(outState);
    }

    private void updateContentDescription() {
        // Any tab other than "sb" announces that an accessible alternative exists; on "sb" the
        // description is cleared.
        if (tabLayout.getSelectedTabPosition() != tabController.getTabIndex("sb")) {
            contentContainer.setContentDescription(getString(R.string.accessibility_accessible_alternative_available));
        }
        else {
            contentContainer.setContentDescription(null);
        }
    }
}
