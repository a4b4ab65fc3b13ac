/*
 * Hosts the warning tabs under the map fragment's toolbar and shows the selected tab's fragment in
 * a content frame. The starting tab comes from the arguments, is forced to "wb" when accessibility
 * is enabled, and is replaced by the saved index after recreation. An optional warn id is handed
 * to the adapter only on first creation. The frame's content description changes with the selected
 * tab.
 */
package de.weldaro.ixvilin;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import com.google.android.material.tabs.TabLayout;

import de.weldaro.ixvilin.base.BaseFragment;
import de.weldaro.ixvilin.base.MapAwareMarker;
import de.weldaro.ixvilin.util.ForecastTextUtils;
import de.weldaro.ixvilin.util.InfoTexteUtil;
import de.weldaro.ixvilin.views.ToolbarView;
import tabs.WarnTabsAdapter;

public class WarnTabFragment extends BaseFragment implements MapAwareMarker {
    public static final String TAG = "de.weldaro.ixvilin.X3";

    private ToolbarView toolbar;
    private FrameLayout contentFrame;
    private TabLayout tabLayout;

    private WarnTabsAdapter tabs;

    private String warnId;

    /**
     * Both factories store the tab id under ARG_TAB, and onCreate requires these arguments to be
     * present.
     */
    public static WarnTabFragment newInstance(String tabId) {
        WarnTabFragment fragment = new WarnTabFragment();
        Bundle args = new Bundle();
        args.putString("ARG_TAB", tabId);

        fragment.setArguments(args);
        return fragment;
    }

    public static WarnTabFragment newInstanceWithWarnId(String tabId, String warnId) {
        WarnTabFragment fragment = new WarnTabFragment();
        Bundle args = new Bundle();
        args.putString("ARG_TAB", tabId);
        args.putString("ARG_WARN_ID", warnId);

        fragment.setArguments(args);
        return fragment;
    }

    public static WarnTabFragment newDefaultInstance() {
        return newInstance("wl");
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // requireArguments is used here, unlike getArguments in the other host fragment.
        Bundle args = requireArguments();
        String tabId = args.getString("ARG_TAB");

        // This override replaces any tab id from the arguments, but it only takes effect when no
        // saved tab index exists.
        boolean isBarrierFree = ForecastTextUtils.isAccessibilityEnabled(requireContext());
        if (isBarrierFree) {
            tabId = "wb";
        }

        // After recreation the warn id is dropped, so the adapter is built without it and the same
        // warning is not passed in again.
        if (savedInstanceState == null) {
            warnId = args.getString("ARG_WARN_ID", null);
        } else {
            warnId = null;
        }

        tabs = new WarnTabsAdapter(this, warnId, null, "wl", "wb");

        // The saved index takes precedence over both the argument and the accessibility choice; it
        // is absent when state was saved before any view existed.
        if (savedInstanceState != null && savedInstanceState.containsKey("state_tab")) {
            setSelectedTabIndex(savedInstanceState.getInt("state_tab"));
        } else {
            setSelectedTabIndex(tabs.getTabIndex(tabId));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_warn_tabs, container, false);

        toolbar = getMapFragment().getMapToolbar();
        setupToolbar(toolbar);
        toolbar.setTitle(R.string.menu_warnungen);
        toolbar.setInfoText(InfoTexteUtil.getInfoText(InfoTexteUtil.InfoTextName.WARNLAGE, getContext()), false);

        contentFrame = view.findViewById(R.id.fragment_container);
        tabLayout = view.findViewById(R.id.tab_layout);
        setupTabs(tabLayout, tabs, new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Change Fragment
                int index = tab.getPosition();
                showTabFragment(contentFrame, tabs, index);

                updateContentDescription();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }
        }, savedInstanceState == null);

        // Also run once here, so the description matches whatever tab setupTabs left selected.
        updateContentDescription();
        return view;
    }

    /**
     * Compares the selected position with the index of the "wb" tab. On that tab the custom
     * description is cleared to null, and on any other tab the frame gets the
     * bilder_und_animationen text. It needs tabLayout and contentFrame, so it must only be called
     * after onCreateView.
     */
    private void updateContentDescription() {
        int tabIndex = tabs.getTabIndex("wb");
        boolean isBarrierFree = tabLayout.getSelectedTabPosition() == tabIndex;
        if (!isBarrierFree) {
            // Set custom description as replacement for default tab description
            contentFrame.setContentDescription(getString(R.string.bilder_und_animationen));
        } else {
            // Just use default tab description and reset custom description
            contentFrame.setContentDescription(null);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The tab is saved only once a view exists; otherwise nothing is written and onCreate
        // falls back to the argument tab.
        if (tabLayout != null) {
            outState.putInt("state_tab", tabLayout.getSelectedTabPosition());
        }
        super.onSaveInstanceState(outState);
    }
}
