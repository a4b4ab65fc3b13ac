/*
 * Builds the tab bar once per view and swaps the content frame when a tab is selected. onCreate
 * creates the pager adapter and restores the selected tab index. onCreateView binds the tab row
 * and content frame and passes them, with the adapter and selection listener, to setupTabs. The
 * selected position is saved under "STATE_TAB" and read back in the next onCreate, so the chosen
 * tab survives recreation.
 */
package app.userreport.history

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.google.android.material.tabs.TabLayout
import de.weldaro.ixvilin.R
import de.weldaro.ixvilin.base.BaseFragment
import de.weldaro.ixvilin.base.MapAwareMarker
import de.weldaro.ixvilin.controller.userreport.tabs.UserReportTab
import userreport.UserReportPagerAdapter

/**
 * The weather reports' screen over the map pane: tabs map, photos and own history
 * (UserReportPagerAdapter), as PhaenologyMapFragment shows the phenology reports.
 */
class UserReportTabFragment : BaseFragment(), MapAwareMarker {

    companion object {
        @JvmField
        val CLASS_NAME: String = UserReportTabFragment::class.java.name

        @JvmStatic
        fun newInstance(): UserReportTabFragment = UserReportTabFragment()
    }

    private lateinit var tabLayout: TabLayout
    private lateinit var tabContent: FrameLayout
    private lateinit var tabAdapter: UserReportPagerAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The adapter is created here, ahead of onCreateView, because setupTabs and the listener
        // receive it from there.
        tabAdapter = UserReportPagerAdapter(requireContext())
        // A null bundle or a missing key both give index 0, the first tab.
        setSelectedTabIndex(savedInstanceState?.getInt("STATE_TAB", 0) ?: 0)
    }

    private val tabSelectedListener = object : TabLayout.OnTabSelectedListener {
        // Reselecting or leaving a tab does nothing; only a new selection swaps the content.
        override fun onTabReselected(tab: TabLayout.Tab) = Unit

        override fun onTabUnselected(tab: TabLayout.Tab) = Unit

        override fun onTabSelected(tab: TabLayout.Tab) {
            // Shows the tab at this position in the content frame, using the adapter.
            showTabFragment(tabContent, tabAdapter, tab.position)
        }
    }

    fun selectTab(tab: UserReportTab) {
        // A constant's ordinal is taken as its tab index, and an index with no tab is ignored.
        // Calling this before onCreateView throws, since tabLayout is still unset.
        tabLayout.getTabAt(tab.ordinal)?.select()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_phaenologyreport_map, container, false)
        tabLayout = view.findViewById(R.id.tabs)
        tabContent = view.findViewById(R.id.tabContent)
        // The last argument is true only when the view is built without saved state.
        setupTabs(tabLayout, tabAdapter, tabSelectedListener, savedInstanceState == null)
        return view
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Skips saving if the view was never created; the next onCreate then finds no key and
        // starts at tab 0.
        if (::tabLayout.isInitialized) {
            outState.putInt("STATE_TAB", tabLayout.selectedTabPosition)
        }
    }
}
