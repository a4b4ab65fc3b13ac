package de.weldaro.ixvilin;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.android.material.tabs.TabLayout;

import de.weldaro.ixvilin.base.BaseFragment;
import de.weldaro.ixvilin.base.MapAwareMarker;
import de.weldaro.ixvilin.model.Coordinate;
import de.weldaro.ixvilin.util.ForecastTextUtils;
import de.weldaro.ixvilin.util.InfoTexteUtil;
import de.weldaro.ixvilin.views.ToolbarView;

import tabs.WarnTabsAdapter;

/**
 * Storm surge warning screen with tabs shown inside the map fragment.
 */
public class WarnTabFragment2 extends BaseFragment implements MapAwareMarker {
    public static final String TAG = "de.weldaro.ixvilin.i2";
    private Coordinate coordinate;
    private TabLayout tabLayout;
    private FrameLayout contentContainer;
    private WarnTabsAdapter tabController;
    private String warnId;
    private ToolbarView toolbar;

    public static WarnTabFragment2 newInstanceForTab(String tab) {
        WarnTabFragment2 inst = new WarnTabFragment2();

        Bundle arguments = new Bundle();
        arguments.putString("tab", tab);
        inst.R1(arguments);

        return inst;
    }

    public static WarnTabFragment2 newInstanceWithWarnId(String tab, String warnId) {
        WarnTabFragment2 inst = new WarnTabFragment2();

        Bundle arguments = new Bundle();
        arguments.putString("tab", tab);
        arguments.putString("ARG_WARN_ID", warnId);
        inst.R1(arguments);

        return inst;
    }

    @Override
    public void F0(Bundle savedInstanceState) {
        super.F0(savedInstanceState);
        String selectedTab = J1().getString("tab");

        // With accessibility enabled, the "sb" tab is always chosen, ignoring the requested tab.
        if (ForecastTextUtils.isAccessibilityEnabled(K1())) {
            selectedTab = "sb";
        }

        // The warning id is taken only on first creation; after restore it and the coordinate are
        // cleared so the warning is not reopened.
        if (savedInstanceState == null) {
            warnId = J1().getString("ARG_WARN_ID", null);
        }
        else {
            warnId = null;
            coordinate = null;
        }

        tabController = new WarnTabsAdapter(this, warnId, coordinate);

        // A saved tab index takes precedence over both the argument and the accessibility choice.
        if (savedInstanceState != null && savedInstanceState.containsKey("state_tab")) {
            setSelectedTabIndex(savedInstanceState.getInt("state_tab"));
            return;
        }

        setSelectedTabIndex(tabController.getTabIndex(selectedTab));
    }

    @Override
    public View J0(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.fragment_warntabs2, container, false);
        toolbar = getMapFragment().getToolbarView();
        setupToolbar(toolbar);
        toolbar.setTitle(R.string.map_title_marker_sturmflut);
        toolbar.setInfoText(InfoTexteUtil.getInfoText(InfoTexteUtil.InfoTextName.WARNLAGE_STURMFLUT, K1()), false);

        contentContainer = view.findViewById(R.id.fragment_tabcontent_container);
        tabLayout = view.findViewById(R.id.fragment_tabcontent_tabs);
        setupTabs(tabLayout, tabController, new TabLayout.d_2()
        {

            @Override
            public void a(TabLayout.g_2 tab) {

            }

            @Override
            public void b(TabLayout.g_2 tab) {
                int index = tab.g();
                WarnTabFragment2.this.showTabFragment(contentContainer, tabController, index);

                updateContentDescription();
            }

            @Override
            public void c(TabLayout.g_2 tab) {

            }
        }, savedInstanceState == null);

        updateContentDescription();

        return view;
    }

    @Override
    public void b1(Bundle outState)
    {
        // The tab layout is null if the view was never created; then no tab index is saved.
        if (tabLayout != null) {
            outState.putInt("state_tab", tabLayout.getSelectedTabPosition());
        }
        super.b1(outState);
    }

    /**
     * Every tab except "sb" tells screen readers that an accessible alternative exists.
     */
    private void updateContentDescription() {
        if (tabLayout.getSelectedTabPosition() != tabController.getTabIndex("sb")) {
            contentContainer.setContentDescription(e0(R.string.accessibility_accessible_alternative_available));
        }
        else {
            contentContainer.setContentDescription(null);
        }
    }
}
