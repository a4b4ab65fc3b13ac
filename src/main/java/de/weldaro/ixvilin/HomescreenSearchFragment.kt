/*
 * Hosts the home screen search as a Compose screen and turns the screen's clicks into navigation,
 * favorite changes and weather-on-site toggles. Search state lives in a view model built lazily
 * from the backend, database, location and storage singletons plus a map of translated product
 * search strings. Clicks on a place resolve the nearest weather station on the IO dispatcher and
 * then switch to Main before touching fragments or dialogs. Favorites added through the dialog
 * come back as a fragment result, which is passed to the view model so the search list can update.
 */
package de.weldaro.ixvilin

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.platform.ComposeView
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import t6.BackendServiceController
import de.weldaro.ixvilin.base.BackHandlingFragment
import de.weldaro.ixvilin.base.FadeTransitionMarker
import de.weldaro.ixvilin.base.MainActivity
import de.weldaro.ixvilin.db.MetadataManager
import de.weldaro.ixvilin.db.StorageManager
import de.weldaro.ixvilin.favorite.StationHostFragment
import de.weldaro.ixvilin.gpspush.GpsPushHandler
import de.weldaro.ixvilin.searchplaces.SearchItemClickResult
import de.weldaro.ixvilin.shared.general.Favorite
import de.weldaro.ixvilin.shared.map.Ort
import de.weldaro.ixvilin.util.AddFavoriteDialog
import de.weldaro.ixvilin.util.BillingManager
import de.weldaro.ixvilin.util.HomeScreenTiles
import de.weldaro.ixvilin.util.Product
import app.homescreen.search.HomescreenSearchViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.location2.LocationService
import app.compose.SearchScreen
import theme.AppTheme

/**
 * Fragment showing the home screen search as Compose content.
 */
class HomescreenSearchFragment : BackHandlingFragment(), FadeTransitionMarker {

    /**
     * Assigned in onCreate, so openStationPage must not run before onCreate has completed.
     */
    private lateinit var planBManager: BillingManager

    /**
     * The factory lambda runs only on the first access to viewModel, which must happen while the
     * fragment is attached because it calls requireContext and reads storageManager.
     */
    private val viewModel: HomescreenSearchViewModel by viewModels {
        val bc = BackendServiceController.getInstance(requireContext())
        val db = MetadataManager.getInstance(requireContext()).db
        val ls = LocationService.getInstance(requireContext())
        // Keyed by the enum constant name, so each product gets exactly one entry holding its
        // title and translated tags.
        val productTags = HashMap<String, ArrayList<String>>()
        for (product in Product.values()) {
            val title = getString(product.titleResourceId)
            val tags = ArrayList<String>()
            for (tag in product.tags) {
                tags.add(getString(tag))
            }
            // title and translated tags end up as one single search string
            productTags[product.name] = ArrayList(listOf(title + tags))
        }
        HomescreenSearchViewModel.Factory(bc, db, ls, productTags, storageManager, HomeScreenTiles.getInstance(requireContext()))
    }

    /**
     * Lazy so the singleton is fetched only after a context is available. It is shared by the view
     * model factory and the favorite toggle.
     */
    private val storageManager: StorageManager by lazy { StorageManager.getInstance(requireContext()) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        planBManager = BillingManager.getInstance(requireContext())
    }

    /**
     * The first argument to SearchScreen is a no-op callback. Both flows are collected as Compose
     * state, so the screen recomposes whenever the view state or the query changes.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return ComposeView(requireContext()).apply {
            setContent {
                AppTheme {
                    SearchScreen(
                        {},
                        viewModel.viewState2.collectAsState(),
                        { handleSearchResult(it) },
                        { handleFavoriteToggle(it) },
                        viewModel::setSearchQueryState,
                        viewModel.searchQuery.collectAsState()
                    )
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Bound to viewLifecycleOwner, so the listener is dropped when the view is destroyed and
        // registered again for each new view.
        parentFragmentManager.setFragmentResultListener(
            "ADDED_FAVORITE_FRAGMENT_RESPONSE_KEY", viewLifecycleOwner
        ) { requestKey, result -> onFavoriteAdded(requestKey, result) }
    }

    /**
     * Dispatches a click from the search list; any result type not matched here is ignored.
     */
    fun handleSearchResult(result: SearchItemClickResult) {
        when (result) {
            is SearchItemClickResult.ProductResult -> {
                // Removes the search from the back stack before showing the product, so going back
                // from the product skips the search.
                parentFragmentManager.popBackStack()
                (requireActivity() as MainActivity).showProduct(result.product, true)
            }
            is SearchItemClickResult.OrtWithNameResult -> {
                val ort = result.ort
                // The station lookup and the favorite query run on IO, and openStationPage pushes
                // a fragment after returning to Main. The coroutine is bound
                // to the fragment's lifecycle, so it is cancelled if the fragment is destroyed
                // first.
                lifecycleScope.launch(Dispatchers.IO) {
                    val weatherStation = viewModel.findNearestWeatherStationForOrt(ort)
                    // A null result means the place is not a favorite, so the station page opens
                    // without a favorite id.
                    val favorite = viewModel.getFavorite(ort)
                    withContext(Dispatchers.Main) {
                        openStationPage(ort, weatherStation.stationId, weatherStation.name, false, favorite?.id)
                    }
                }
            }
            is SearchItemClickResult.WeatherOnSiteResult -> {
                val ort = result.ort
                // Uses the device location rather than the clicked place to find the station. If
                // no station is found, no page opens and nothing is reported.
                lifecycleScope.launch(Dispatchers.IO) {
                    val weatherStation = viewModel.findNearestWeatherStationForLocation()
                    if (weatherStation != null) {
                        withContext(Dispatchers.Main) {
                            openStationPage(ort, weatherStation.stationId, weatherStation.name, true, null)
                        }
                    }
                }
            }
            SearchItemClickResult.CloseResult -> {
                // Closing the search restores the result limit to 20.
                viewModel.resultLimitStateFlow.value = 20
            }
            else -> {}
        }
    }

    /**
     * Only the "ADDED_FAVORITE_ORT_ID_KEY" string is read. A result without it is ignored, and
     * requestKey is not checked.
     */
    fun onFavoriteAdded(requestKey: String, result: Bundle) {
        val favoriteId = result.getString("ADDED_FAVORITE_ORT_ID_KEY")
        if (favoriteId != null) {
            viewModel.onFavoriteChanged(favoriteId)
        }
    }

    private fun handleFavoriteToggle(result: SearchItemClickResult) {
        when (result) {
            is SearchItemClickResult.OrtWithNameResult -> {
                val ort = result.ort
                // A place counts as a favorite when any stored favorite has the same ortId, so the
                // same click either adds or removes it.
                val favorite = storageManager.favorites.firstOrNull { it.ort.ortId == ort.ortId }
                if (favorite == null) {
                    lifecycleScope.launch(Dispatchers.IO) {
                        val weatherStation = viewModel.findNearestWeatherStationForOrt(ort)
                        withContext(Dispatchers.Main) {
                            // The new favorite is passed with id -1 together with the push config
                            // for that place. The saved id arrives later through onFavoriteAdded.
                            AddFavoriteDialog.show(
                                requireContext(), parentFragmentManager,
                                Favorite(-1, ort, weatherStation.stationId, weatherStation.name, true, true),
                                viewModel.getPushConfig2(ort)
                            )
                        }
                    }
                } else {
                    lifecycleScope.launch(Dispatchers.IO) {
                        // Removal runs on IO, and the returned favorites are then forwarded one by
                        // one to the home screen fragment on Main, if that fragment is currently
                        // present.
                        val updatedFavorites = viewModel.removeFavorite2(requireContext(), ort)
                        withContext(Dispatchers.Main) {
                            val homescreen = parentFragmentManager.findFragmentByTag(HomescreenFragment.TAG) as HomescreenFragment?
                            updatedFavorites.forEach { homescreen?.onFavoriteUpdated(it) }
                        }
                    }
                }
            }
            is SearchItemClickResult.WeatherOnSiteResult -> {
                // Toggles the stored flag. Turning it off disables GPS push outright and leaves
                // edit mode on the home screen.
                if (storageManager.isWeatherOnSiteEnabled()) {
                    viewModel.setWeatherOnSiteEnabled(false)
                    GpsPushHandler.setPushEnabled(requireContext(), false)
                    (parentFragmentManager.findFragmentByTag(HomescreenFragment.TAG) as HomescreenFragment?)?.setEditMode(false)
                } else {
                    viewModel.setWeatherOnSiteEnabled(true)
                    val sm = StorageManager.getInstance(requireContext())
                    // When weather on site is switched on, push is enabled only if the GPS push
                    // config has activated warnings.
                    val hasWarnings = sm.hasActivatedWarnings(sm.gpsPushConfig)
                    GpsPushHandler.setPushEnabled(requireContext(), hasWarnings)
                    (parentFragmentManager.findFragmentByTag(HomescreenFragment.TAG) as HomescreenFragment?)?.setEditMode(true)
                }
            }
            else -> {}
        }
    }

    private fun openStationPage(ort: Ort, weatherStationId: String, weatherStationName: String, isWeatherOnSite: Boolean, favoriteId: Int?) {
        // If a purchase is still needed, the page opens on the "warnings" tab, otherwise on
        // "weather".
        val defaultTab = if (planBManager.needsPurchase()) "warnings" else "weather"
        val type = if (isWeatherOnSite) StationHostFragment.Type.WEATHER_ON_SITE else StationHostFragment.Type.DEFAULT
        pushFragment(
            StationHostFragment.newInstance(favoriteId, weatherStationId, weatherStationName, ort, defaultTab, 0, false, type),
            StationHostFragment.TAG
        )
    }

    companion object {
        /**
         * Evaluated once when the companion is first used. A named top-level class always has a
         * canonical name, so the throw is not reached here.
         */
        private val CANONICAL_NAME = HomescreenSearchFragment::class.java.canonicalName
            ?: throw IllegalArgumentException("Required value was null.")

        fun getFragmentTag(): String = CANONICAL_NAME

        /**
         * Sets an empty arguments bundle, so arguments is not null after creation.
         */
        fun newInstance() = HomescreenSearchFragment().apply { arguments = bundleOf() }
    }
}
