/*
 * Shows a tabbed warning screen under the shared map toolbar. newInstance stores a preselected tab
 * key in the arguments. onCreate turns that key, or a saved index, into the selected tab index
 * through a TabMapper. onCreateView builds the tabs, and their selection listener swaps the tab
 * content and refreshes its accessibility description. The selected position survives recreation
 * through the "state_tab" key written in onSaveInstanceState.
 */
package de.weldaro.ixvilin;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.tabs.TabLayout;

import de.weldaro.ixvilin.base.BaseFragment;
import de.weldaro.ixvilin.base.MapAwareMarker;
import de.weldaro.ixvilin.util.ForecastTextUtils;
import de.weldaro.ixvilin.util.InfoTexteUtil;
import de.weldaro.ixvilin.views.ToolbarView;

import tabs.TabMapper;

public class AvalancheWarningFragment extends BaseFragment
        implements MapAwareMarker {

    public static final String TAG = "de.weldaro.ixvilin.G";

    private TabMapper tabMapper;
    private FrameLayout tabContent;
    private TabLayout tabLayout;
    private ToolbarView toolbar;

    /**
     * The tab key is stored as a string argument and only mapped to an index later, in onCreate,
     * once the TabMapper exists.
     */
    public static AvalancheWarningFragment newInstance(String preselectedTab) {
        AvalancheWarningFragment fragment = new AvalancheWarningFragment();
        Bundle args = new Bundle();
        args.putString("tab", preselectedTab);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Needs the arguments Bundle that newInstance sets; a fragment created without it has no
        // arguments to read.
        String preselectedTab = getArguments().getString("tab");

        // When the accessibility check returns true, the tab keyed "ab" replaces the requested
        // one, although a saved index below still takes precedence.
        if (ForecastTextUtils.isAccessibilityEnabled(getContext())) {
            preselectedTab = "ab";
        }

        tabMapper = new TabMapper(this);

        // A restored index wins over the argument, so recreation keeps the tab the user had; the
        // key exists only if tabLayout was already built when the state was saved.
        if (savedInstanceState != null && savedInstanceState.containsKey("state_tab")) {
            setSelectedTabIndex(savedInstanceState.getInt("state_tab"));
        } else {
            setSelectedTabIndex(tabMapper.getIndex(preselectedTab));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_warning_avalanche, container, false);
        toolbar = getMapFragment().getMapToolbar();
        setupToolbar(toolbar);
        toolbar.setTitle(R.string.drawer_title_avalanche);
        toolbar.setInfoText(InfoTexteUtil.getInfoText(InfoTexteUtil.InfoTextName.WARNLAGE_LAWINEN, getContext()), false);
        tabContent = view.findViewById(R.id.tabcontent);
        tabLayout = view.findViewById(R.id.tabs);
        setupTabs(tabLayout, tabMapper, new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                int index = tab.getPosition();
                // The content is swapped first, and the description is then recomputed from the
                // newly selected position.
                showTabFragment(tabContent, tabMapper, index);
                updateContentDescription();
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }
        }, savedInstanceState == null);
        updateContentDescription();
        return view;
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        // tabLayout stays null until onCreateView has run, so a fragment saved before that stores
        // no index and falls back to its argument on recreation.
        if (tabLayout != null) {
            outState.putInt("state_tab", tabLayout.getSelectedTabPosition());
        }
        super.onSaveInstanceState(outState);
    }

    /**
     * Tabs other than the one mapped to "ab" get the map string as content description, while that
     * tab clears it; tabLayout and tabContent must already be set by onCreateView.
     */
    private void updateContentDescription() {
        if (tabLayout.getSelectedTabPosition() != tabMapper.getIndex("ab")) {
            tabContent.setContentDescription(getString(R.string.map));
        } else {
            tabContent.setContentDescription(null);
        }
    }
}
