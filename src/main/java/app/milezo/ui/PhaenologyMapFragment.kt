/*
 * Shows tabbed report content under the map's toolbar, with a pager adapter supplying the tabs and
 * a frame that receives the selected tab's content. The starting tab index comes from saved state
 * if present, else from the "ARG_TAB" argument, else 0. onCreate builds the adapter and picks the
 * index before onCreateView passes both to setupTabs. Views are bound only when a map fragment is
 * available, so toolbar, tabLayout and tabContent can stay uninitialized. onSaveInstanceState
 * checks tabLayout before use for that reason.
 */
package app.milezo.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.os.bundleOf
import app.userreport.history.UserReportPublishFragment
import com.google.android.material.tabs.TabLayout
import de.weldaro.ixvilin.MapFragment
import de.weldaro.ixvilin.R
import de.weldaro.ixvilin.base.BaseFragment
import de.weldaro.ixvilin.base.MapAwareMarker
import de.weldaro.ixvilin.util.NavigationUtil
import de.weldaro.ixvilin.controller.solvotia.tabs.SolvotiaReportTab
import de.weldaro.ixvilin.controller.userreport.tabs.UserReportTab
import de.weldaro.ixvilin.views.ToolbarView
import de.weldaro.ixvilin.controller.solvotia.tabs.SolvotiaReportPagerAdapter

class PhaenologyMapFragment : BaseFragment(), MapAwareMarker {

    companion object {
        @JvmField
        val TAG = PhaenologyMapFragment::class.java.canonicalName

        /**
         * The tab is passed as its ordinal, so reordering SolvotiaReportTab changes which tab a
         * saved argument opens.
         */
        fun createWithTab(tab: SolvotiaReportTab): PhaenologyMapFragment {
            return PhaenologyMapFragment().apply {
                // Read back in onCreate under the same key; a missing key yields tab 0.
                arguments = bundleOf(
                    "ARG_TAB" to tab.ordinal
                )
            }
        }

        @JvmStatic
        fun create(): PhaenologyMapFragment = createWithTab(SolvotiaReportTab.MAP)
    }

    private lateinit var toolbar: ToolbarView
    private lateinit var tabLayout: TabLayout
    private lateinit var tabContent: FrameLayout

    private lateinit var tabAdapter: SolvotiaReportPagerAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Created here so it exists before the tab index is chosen below and before onCreateView
        // hands it to setupTabs.
        tabAdapter = SolvotiaReportPagerAdapter(requireContext())

        // Saved state takes priority over arguments, so a recreated screen reopens the tab that
        // was showing. For example, STATE_TAB 2 is used even when ARG_TAB is 0.
        if (savedInstanceState != null && savedInstanceState.containsKey("STATE_TAB")) {
            setSelectedTabIndex(savedInstanceState.getInt("STATE_TAB", 0))
        } else {
            // Bundle.getInt returns 0 for a missing key, and the elvis covers null arguments, so
            // both cases fall back to the first tab.
            setSelectedTabIndex(arguments?.getInt("ARG_TAB") ?: 0)
        }
    }

    /**
     * Kept as a property so one listener instance is passed to setupTabs.
     */
    private val tabSelectedListener = object : TabLayout.OnTabSelectedListener {
        override fun onTabReselected(tab: TabLayout.Tab) = Unit

        override fun onTabUnselected(tab: TabLayout.Tab) = Unit

        override fun onTabSelected(tab: TabLayout.Tab) {
            val pos = tab.position
            showTabFragment(tabContent, tabAdapter, pos)

            // Tabs are compared by position against the adapter's index for "MAP". Only that tab
            // gets the back-to-map description, and any other tab clears it so an earlier label
            // does not remain.
            if (pos == tabAdapter.getTabIndex("MAP")) {
                tabContent.contentDescription = getString(R.string.label_recording_back_to_map)
            } else {
                tabContent.contentDescription = null
            }
        }
    }

    /**
     * If a PhaenoReportMapFragment is in the back stack, back navigation returns to the home
     * screen, which stays in place, and is reported as handled.
     */
    override fun isNavigationEnabled(): Boolean {
        val manager = parentFragmentManager
        val mapFragment = manager.findFragmentByTag(PhaenoReportMapFragment.TAG)
        if (mapFragment != null) {
            NavigationUtil.popToHome(manager)
            return true
        }
        return super.isNavigationEnabled()
    }

    /**
     * The position is taken from the ordinal of UserReportTab. getTabAt returns null for an
     * out-of-range position, so nothing is selected then. Calling this before tabLayout is
     * assigned throws, because the property is lateinit.
     */
    fun selectTab(tab: UserReportTab) {
        tabLayout.getTabAt(tab.ordinal)?.select()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_phaenologyreport_map, container, false)
        // Everything below depends on the map fragment, because the toolbar shown here belongs to
        // it.
        val mapFragment: MapFragment? = this.mapFragment
        if (mapFragment != null) {
            toolbar = mapFragment.mapToolbar
            setupToolbar(toolbar)
            tabLayout = view.findViewById(R.id.tabs)
            tabContent = view.findViewById(R.id.tabContent)
            // The last argument is true only on a fresh creation, that is, when there is no saved
            // state.
            setupTabs(tabLayout, tabAdapter, tabSelectedListener, savedInstanceState == null)
        }
        return view
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // When no map fragment was found, tabLayout stays unset and STATE_TAB is not written, so
        // the next onCreate falls back to the argument.
        if (::tabLayout.isInitialized) {
            outState.putInt("STATE_TAB", tabLayout.selectedTabPosition)
        }
    }
}
