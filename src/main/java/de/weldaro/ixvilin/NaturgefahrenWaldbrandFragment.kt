/*
 * Shows a map for the forest-fire and grassland-fire indices, switched by two tabs. onCreate
 * builds an overview loader that, on every network or pre-result load, records whether both
 * indices are available. reloadOverview schedules that loader and sends results to
 * onOverviewLoaded or onOverviewError. Selecting a tab sets the data URL from mapModel and updates
 * selectedTab, which drives getDataUrl and getAnimationTypes, and then reloads the overview. The
 * loader must exist before loadOverview runs, and it is unscheduled in onDestroyView.
 */
package de.weldaro.ixvilin

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.google.android.material.tabs.TabLayout

import app.result.ApiConfig as ApiUrls
import app.result.CacheHeaderJsonRequest as OverviewLoader
import app.result.WeatherRequestScheduler
import app.loader.LoadResult
import http.HttpRequest as OverviewRequest
import mapmodel.MapModel
import de.weldaro.ixvilin.map.BackgroundLayer
import de.weldaro.ixvilin.map.WWMapView
import de.weldaro.ixvilin.model.WarningsNaturgefahrenOverview
import de.weldaro.ixvilin.shared.map.AnimationType
import de.weldaro.ixvilin.util.FilterOptions
import de.weldaro.ixvilin.util.IndexUtil
import de.weldaro.ixvilin.util.InfoTexteUtil

import io.ralmetra.mapscore.shared.map.coordinates.RectCoord

class NaturgefahrenWaldbrandFragment : BaseNaturgefahrenFragment() {

    companion object {

        val className: String = NaturgefahrenWaldbrandFragment::class.java.canonicalName!!

        /**
         * Bundle key for the tab position; it is written only once an overview exists and is read
         * back in onCreate.
         */
        private const val KEY_TAB = "state_tab"

        fun newInstance(): NaturgefahrenWaldbrandFragment {
            return NaturgefahrenWaldbrandFragment()
        }

        @JvmStatic
        fun fetchData(fragment: NaturgefahrenWaldbrandFragment): MapModel = MapModel(fragment.requireContext())
    }

    /**
     * Assigned in onCreate; reloadOverview dereferences it with !!, so loading before onCreate
     * throws.
     */
    private var overviewLoader: OverviewLoader<WarningsNaturgefahrenOverview>? = null
    /**
     * True only when both waldbrandIndex and graslandFeuerIndex pass IndexUtil.isAvailable in the
     * most recent load; onOverviewLoaded reads it.
     */
    private var indicesAvailable = false

    /**
     * The supplier is cast to Lazy<MapModel>, so the model is created on first access.
     */
    @Suppress("UNCHECKED_CAST")
    private val mapModel by (lazy(WaldbrandSupplier(this)) as Lazy<MapModel>)

    /**
     * Starts as WALDBRAND and changes only for tab keys "wb" or "gl"; any other key keeps the
     * previous value.
     */
    private var selectedTab = Tab.WALDBRAND

    override fun getDataUrl(): String {
        return when (selectedTab) {
            Tab.WALDBRAND -> ApiUrls.getWaldbrandUrl(requireContext())
            Tab.GRASFEUER -> ApiUrls.getGrasfeuerUrl(requireContext())
        }
    }

    override val background = BackgroundLayer.GERMANY

    override val hasTimeSlider = true

    override val initialCoord: RectCoord = WWMapView.getDefaultBounds()

    override val hasLegend: Boolean
        get() = true

    override val titleResId: Int
        get() = R.string.warnings_naturgefahren_waldbrand_title

    override val hasSubtitle: Boolean
        get() = false

    override val isOverlayEnabled: Boolean
        get() = true

    override fun loadOverview() {
        reloadOverview()
    }

    override fun setupFilters() {
        setFilterOptions(
            FilterOptions.ids(),
            FilterOptions.names(context),
            getString(R.string.waldbrand_filter_all_title),
            getString(R.string.waldbrand_filter_selected_title)
        )
    }

    /**
     * Returns a fresh one-element set chosen by the current tab.
     */
    override fun getAnimationTypes(): HashSet<AnimationType> {
        return when (selectedTab) {
            Tab.WALDBRAND -> hashSetOf(AnimationType.WALDBRAND)
            Tab.GRASFEUER -> hashSetOf(AnimationType.GRASLANDFEUERINDEX)
        }
    }


    override fun onDestroyView() {
        super.onDestroyView()
        WeatherRequestScheduler.unschedule(overviewLoader)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Both load paths pass through checkIndices, so indicesAvailable follows whichever result,
        // cached or fresh, arrived last.
        overviewLoader = object : OverviewLoader<WarningsNaturgefahrenOverview>(
            OverviewRequest(ApiUrls.getOverviewUrl()), WarningsNaturgefahrenOverview::class.java, true
        ) {
            override fun load(): WarningsNaturgefahrenOverview {
                return checkIndices(super.load() as WarningsNaturgefahrenOverview)
            }

            override fun loadPreResult(): WarningsNaturgefahrenOverview {
                return checkIndices(super.loadPreResult() as WarningsNaturgefahrenOverview)
            }

            // Its only effect is on the fragment's flag; the data is returned unchanged.
            fun checkIndices(data: WarningsNaturgefahrenOverview): WarningsNaturgefahrenOverview {
                indicesAvailable = IndexUtil.isAvailable(data.waldbrandIndex) &&
                        IndexUtil.isAvailable(data.graslandFeuerIndex)
                return data
            }
        }

        // Restores a saved position, for example 1 gives selectTab(1); otherwise it selects the
        // position of key "wb" in mapModel.
        if (savedInstanceState != null && savedInstanceState.containsKey(KEY_TAB)) {
            selectTab(savedInstanceState.getInt(KEY_TAB))
        } else {
            selectTab(mapModel.indexOf("wb"))
        }
    }

    private fun reloadOverview() {
        WeatherRequestScheduler.schedule2(overviewLoader!!,  { data: WarningsNaturgefahrenOverview?,loadWarning: LoadResult<WarningsNaturgefahrenOverview>? ->
            onOverviewLoaded(data, loadWarning)
        }, { e -> onOverviewError(e)})
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Without an overview nothing is saved, so a recreated fragment falls back to the "wb"
        // tab.
        if (overview != null) {
            outState.putInt(KEY_TAB, binding.tabLayout.selectedTabPosition)
        }
        super.onSaveInstanceState(outState)
    }

    override val infoTextPath: String
        get() = InfoTexteUtil.getInfoText(
            InfoTexteUtil.InfoTextName.WARNLAGE_WALDBRAND, requireContext()
        )

    fun onOverviewLoaded(
        overview: WarningsNaturgefahrenOverview?,
        loadWarning: LoadResult<WarningsNaturgefahrenOverview>?
    ) {
        hideProgress()

        // When both indices are available the card is shown and loading stops here; otherwise the
        // card is hidden and the base class's loadOverview runs, not this class's override.
        if (indicesAvailable) {
            binding.cardView.visibility = View.VISIBLE
            return
        } else {
            binding.cardView.visibility = View.GONE
            super.loadOverview()
        }
    }

    fun onOverviewError(e: Exception?) {
        showError(e)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val v = super.onCreateView(inflater, container, savedInstanceState)

        // Tab position maps to mapModel entries through keyAt and urlAt.
        setupTabLayout(binding.tabLayout, mapModel, object : TabLayout.OnTabSelectedListener {
            override fun onTabUnselected(tab: TabLayout.Tab) {
            }

            override fun onTabSelected(tab: TabLayout.Tab) {
                val index = tab.position
                val key = mapModel.keyAt(index)
                // The URL is set from the model before selectedTab changes, so getDataUrl reflects
                // the new tab only after this handler has finished.
                setDataUrl(mapModel.urlAt(index))
                if ("wb" == key) {
                    selectedTab = Tab.WALDBRAND
                } else if ("gl" == key) {
                    selectedTab = Tab.GRASFEUER
                }
                // Calls this class's override, which reschedules the overview loader rather than
                // the base loading.
                loadOverview()
            }

            override fun onTabReselected(tab: TabLayout.Tab) {
            }
        }, true)

        binding.tabLayout.visibility = View.VISIBLE
        binding.statusText.setText(R.string.wetter_waldbrand_subtitle)
        return v
    }

    private enum class Tab {
        WALDBRAND,
        GRASFEUER
    }
}
