/*
 * Shows a full-screen Compose station search and returns the chosen id to the fragment that opened
 * it, using the fragment-result API. Callers create it with newInstance and pass a request key,
 * which is stored in the arguments. Clicking an IdResult item posts the id under that key and
 * navigates back. The lazily built view model supplies the view state and the query flow to
 * SearchScreen.
 */
package app.measurements.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.platform.ComposeView
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import androidx.fragment.app.viewModels
import de.weldaro.ixvilin.base.BaseFragment
import de.weldaro.ixvilin.base.FadeTransitionMarker
import de.weldaro.ixvilin.db.MetadataManager
import de.weldaro.ixvilin.searchplaces.SearchItemClickResult
import app.location2.LocationService
import app.compose.SearchScreen
import theme.AppTheme

class MeasurementStationSearchFragment : BaseFragment(), FadeTransitionMarker {

    /**
     * The factory runs only on first access, which happens during composition after the fragment
     * is attached, so requireContext resolves there.
     */
    private val stationSearchViewModel: StationSearchViewModel by viewModels {
        StationSearchViewModel.Factory(
            metadataDatabase =
                MetadataManager.getInstance(requireContext())
                    .getDB(),
            locationService = LocationService.getInstance(requireContext()),
        )
    }

    companion object {
        /**
         * Non-null because this is a named top-level class.
         */
        private val CANONICAL_NAME: String = MeasurementStationSearchFragment::class.java.canonicalName!!

        fun getCanonicalName(): String {
            return CANONICAL_NAME
        }

        /**
         * requestKey must match the key the caller listens on for the fragment result.
         */
        fun newInstance(requestKey: String) =
            MeasurementStationSearchFragment().apply {
                arguments = bundleOf(
                    "ARG_RESULT_REQUEST_KEY" to requestKey
                )
            }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Hands the selected item back to the requesting fragment and closes the search
        val onSearchItemClick = fun(searchItemClickResult: SearchItemClickResult) {
            // Other result kinds are ignored, and the search stays open.
            if (searchItemClickResult is SearchItemClickResult.IdResult) {
                val result =
                    bundleOf("FRAGMENT_RESULT_KEY" to searchItemClickResult.id)
                // Throws when the fragment was created without newInstance, because the key is
                // then absent.
                val resultKey = requireArguments().getString("ARG_RESULT_REQUEST_KEY")
                    ?: throw IllegalArgumentException("Required value was null.")
                setFragmentResult(resultKey, result)

                navigateBack()
            }
        }
        return ComposeView(requireContext()).apply {
            // collectAsState subscribes to the view model's flows during composition, so the
            // screen recomposes each time they emit.
            setContent {
                AppTheme {
                    SearchScreen(
                        content = MeasurementStationSearchSingletons.content,
                        viewState = stationSearchViewModel.viewState.collectAsState(),
                        onItemClicked = onSearchItemClick,
                        onSearchQueryChanged = stationSearchViewModel::updateSearchQuery,
                        searchQueryState = stationSearchViewModel.searchQueryFlow.collectAsState(),
                    )
                }
            }
        }
    }
}
