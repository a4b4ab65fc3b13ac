/*
 * Shows a Compose search screen whose state comes from a view model built from the fragment
 * arguments, and turns clicks into effects on the parent. Arguments are set by newInstance and
 * read lazily, so nothing that reads them may run before the fragment has its arguments. A picked
 * place is delivered as a fragment result under prefixed keys. Choosing weather on site changes
 * stored settings and leaves the screen, and closing resets the result limit.
 */
package de.weldaro.ixvilin.searchplaces

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.platform.ComposeView
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import t6.BackendServiceController
import de.weldaro.ixvilin.HomescreenFragment
import de.weldaro.ixvilin.base.BaseFragment
import de.weldaro.ixvilin.db.MetadataManager
import de.weldaro.ixvilin.db.StorageManager
import de.weldaro.ixvilin.gpspush.GpsPushHandler
import de.weldaro.ixvilin.model.GeoSearchItemType
import app.location2.LocationService
import app.compose.SearchScreen
import theme.AppTheme

class SearchPlacesFragment : BaseFragment() {
    /**
     * Each value is computed on first use. The argument readers throw if the fragment has no
     * arguments or the key is absent, because the unchecked casts do not accept null.
     */
    private val searchResources by lazy { readSearchResources() }
    private val geoSearchItemTypes by lazy { readGeoSearchItemTypes() }
    private val storageManager by lazy { createStorageManager() }
    private val viewModel: SearchPlacesViewModel by viewModels { createViewModelFactory() }

    private fun readGeoSearchItemTypes() =
        requireArguments().getSerializable(ARG_GEO_SEARCH_ITEM_TYPES) as List<GeoSearchItemType>

    private fun readSearchResources() =
        requireArguments().getSerializable(ARG_SEARCH_RESOURCES) as List<SearchResource>

    private fun createStorageManager() = StorageManager.getInstance(requireContext())

    /**
     * Called by viewModels on the first access to viewModel. It gathers the services through their
     * getInstance calls.
     */
    private fun createViewModelFactory(): ViewModelProvider.Factory {
        val context = requireContext()
        val backendService = BackendServiceController.getInstance(context)
        val locationService = LocationService.getInstance(context)
        val db = MetadataManager.getInstance(context).db
        val showWeatherOnSite = requireArguments().getBoolean(ARG_SHOW_WEATHER_ON_SITE, false)
        // The option is passed on only if the caller asked for it and weather on site is not
        // already enabled. For example, an argument of true with the setting already on yields
        // false.
        val showOnSite = showWeatherOnSite && !storageManager.isWeatherOnSiteEnabled()

        return SearchPlacesViewModel.Factory(
            backendService = backendService,
            locationProvider = locationService,
            metadataDatabase = db,
            showWeatherOnSite = showOnSite,
            searchResources = searchResources,
            geoSearchItemTypes = geoSearchItemTypes,
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val context = requireContext()
        val view = ComposeView(context)
        view.setContent {
            AppTheme {
                renderSearchContent()
            }
        }
        return view
    }

    @Composable
    private fun renderSearchContent() {
        // The State holders themselves are passed down, so SearchScreen reads the current values
        // as the flows emit.
        val viewState = viewModel.viewState.collectAsState()
        val searchQuery = viewModel.searchQuery.collectAsState()
        SearchScreen(
            viewState = viewState,
            onItemClicked = this::handleSearchItemClick,
            onSearchQueryChanged = viewModel::setSearchQueryState,
            searchQueryState = searchQuery,
        )
    }

    private fun handleSearchItemClick(searchItemClickResult: SearchItemClickResult) {
        when (searchItemClickResult) {
            is SearchItemClickResult.WeatherOnSiteResult -> {
                // Enables the stored setting first. It then turns GPS push on or off depending on
                // whether the stored GPS push config has activated warnings.
                storageManager.isWeatherOnSiteEnabled = true
                GpsPushHandler.setPushEnabled(
                    requireContext(), storageManager.hasActivatedWarnings(
                        storageManager.gpsPushConfig
                    )
                )
                // If the home screen is found by tag among the parent's children, it is put into
                // edit mode. The parent's child back stack is popped either way.
                requireParentFragment().childFragmentManager.findFragmentByTag(
                    HomescreenFragment.TAG
                )?.apply { (this as HomescreenFragment).setEditMode(true) }
                requireParentFragment().childFragmentManager.popBackStack()
            }

            is SearchItemClickResult.OrtWithNameResult -> {
                val result = Bundle()
                result.putSerializable(ORT_KEY, searchItemClickResult.ort)
                result.putString(DISPLAY_NAME_KEY, searchItemClickResult.displayName)
                // setFragmentResult on the parent posts through the fragment manager that holds
                // the parent, so the listener must be registered there under REQUEST_KEY. It reads
                // the place and the possibly null display name.
                requireParentFragment().setFragmentResult(REQUEST_KEY, result)
            }

            is SearchItemClickResult.CloseResult -> {
                // Closing resets the result limit to 20 and does not leave the screen.
                viewModel.resultLimitStateFlow.value = 20
            }

            else -> {}
        }
    }

    companion object SearchFragmentFactory {
        private const val ARG_SEARCH_RESOURCES = "ARG_SEARCH_RESOURCES"
        private const val ARG_GEO_SEARCH_ITEM_TYPES = "ARG_GEO_SEARCH_ITEM_TYPES"
        private const val ARG_SHOW_WEATHER_ON_SITE = "ARG_SHOW_WEATHER_ON_SITE"

        /**
         * Keys are the canonical class name with a suffix and no separator, e.g.
         * "de.weldaro.ixvilin.searchplaces.SearchPlacesFragmentFRAGMENT_RESULT_ORT_KEY".
         */
        private val PACKAGE_PREFIX = SearchPlacesFragment::class.java.canonicalName!!
        private val REQUEST_KEY = PACKAGE_PREFIX + "FRAGMENT_RESULT_REQUEST_KEY"
        private val ORT_KEY = PACKAGE_PREFIX + "FRAGMENT_RESULT_ORT_KEY"
        private val DISPLAY_NAME_KEY = PACKAGE_PREFIX + "FRAGMENT_RESULT_DISPLAY_NAME_KEY"
        /**
         * These accessors let other classes register for and read the result with the same
         * prefixed keys.
         */
        fun getDisplayNameKey() = DISPLAY_NAME_KEY
        fun getOrtKey() = ORT_KEY
        fun getRequestKey() = REQUEST_KEY
        fun getPackagePrefix() = PACKAGE_PREFIX
        /**
         * Stores all three values in the arguments bundle. The two lists are read back with
         * getSerializable, so they must be serializable at runtime.
         */
        fun newInstance(
            searchResources: List<SearchResource>,
            showWeatherOnSite: Boolean,
            geoSearchItemTypes: List<GeoSearchItemType> = GeoSearchItemType.getDefaultItemTypes(),
        ): SearchPlacesFragment {
            return SearchPlacesFragment().apply {
                arguments = bundleOf(
                    ARG_SEARCH_RESOURCES to searchResources,
                    ARG_GEO_SEARCH_ITEM_TYPES to geoSearchItemTypes,
                    ARG_SHOW_WEATHER_ON_SITE to showWeatherOnSite,
                )
            }
        }
    }
}
