/*
 * Resolves a region for the last known location and shows that region's tabs. The view is inflated
 * synchronously, then a coroutine looks up the location and the region name, builds a Bundesland
 * and calls restoreState. restoreState picks the starting tab and wires the tab listener that
 * swaps content fragments. The chosen tab index is saved under "state_tab" and read back from the
 * Bundle that onCreateView received.
 */
package app.sellavio

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import app.extensions.getLastLocationDebugOrFavorite
import app.location2.LocationService
import app.region.Bundesland
import app.ui.binding.TabbedToolbarBinding
import com.google.android.material.tabs.TabLayout
import de.weldaro.ixvilin.R
import de.weldaro.ixvilin.base.MainBackMarker
import de.weldaro.ixvilin.base.MenuBaseFragment
import de.weldaro.ixvilin.db.MetadataManager
import de.weldaro.ixvilin.db.StorageManager
import failure.LoadException
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Host-Fragment für die Textprognose: ermittelt die Region aus dem letzten
 * Standort und zeigt die zugehörigen Tabs an.
 */
class SellaVioHostFragment : MenuBaseFragment(), MainBackMarker {

    companion object {
        val TAG: String? = SellaVioHostFragment::class.java.canonicalName

        fun newInstance() = SellaVioHostFragment()
    }

    private var region: Bundesland? = null
    private var loadJob: Job? = null

    private var _binding: TabbedToolbarBinding? = null
    private val binding get() = _binding!!

    /**
     * Lazy, so requireContext is first called on use inside onCreateView, when the fragment is
     * attached.
     */
    private val mapSource by lazy { LocationService.getInstance(requireContext()) }
    private val storageManager by lazy { StorageManager.getInstance(requireContext()) }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = TabbedToolbarBinding.inflate(inflater, container, false)
        setupToolbar(binding.toolbar)

        val db = MetadataManager.getInstance(requireContext()).db
        // Runs in the view's lifecycle scope, which cancels it when the view is destroyed; the
        // tabs appear only after this job finishes.
        loadJob = viewLifecycleOwner.lifecycleScope.launch {
            try {
                val location = mapSource.getLastLocationDebugOrFavorite(
                    requireContext(), storageManager,
                )
                // A null result from the lookup falls back to the default region string, the same
                // one used on LoadException.
                val regionString = db.getSellaVioRegion(location.latitude, location.longitude)
                region = Bundesland(
                    this@SellaVioHostFragment,
                    regionString ?: requireContext().getString(R.string.default_text_forecast_region)
                )
                restoreState(savedInstanceState)
            } catch (e: LoadException) {
                region = Bundesland(
                    this@SellaVioHostFragment,
                    requireContext().getString(R.string.default_text_forecast_region)
                )
                restoreState(savedInstanceState)
            }
        }

        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Written before super so the current tab index is part of the saved state.
        outState.putInt("state_tab", selectedTabIndex)
        super.onSaveInstanceState(outState)
    }

    private fun restoreState(savedInstanceState: Bundle?) {
        // Shadows the field with a non-null local so the listener below captures a fixed region.
        val region = this.region ?: return

        // A saved index wins; otherwise the tab whose key is "bl" is selected, for example on
        // first creation.
        if (savedInstanceState != null && savedInstanceState.containsKey("state_tab")) {
            selectTab(savedInstanceState.getInt("state_tab"))
        } else {
            selectTab(region.tabIndexOf("bl"))
        }

        // Tabs: Fragment manuell tauschen
        setupTabs(binding.tabs, region, object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                // Shows the selected tab's fragment in the content frame; the last argument to
                // setupTabs is true only when there is no saved state.
                showTabFragment(binding.contentFrame, region, tab.position)
            }
            override fun onTabReselected(tab: TabLayout.Tab) {}
            override fun onTabUnselected(tab: TabLayout.Tab) {}
        }, savedInstanceState == null)
    }
}
