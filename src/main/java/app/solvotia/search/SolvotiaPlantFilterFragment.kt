/*
 * Shows a searchable filter list in Compose and hands the chosen entry back through a fragment
 * result. Once the activity exists, it copies the reports from the activity-scoped report view
 * model into its own fragment-scoped search view model. That view model's item and query flows
 * feed the search screen. A click on a PlantFilter item is posted as the result before the
 * fragment navigates back, and other click types do nothing.
 */
package app.solvotia.search

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.core.os.bundleOf
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.setFragmentResult
import androidx.fragment.app.viewModels
import app.compose.SearchScreen
import theme.AppTheme
import de.weldaro.ixvilin.base.BaseFragment
import de.weldaro.ixvilin.base.FadeTransitionMarker
import de.weldaro.ixvilin.controller.solvotia.SolvotiaReportViewModel
import de.weldaro.ixvilin.searchplaces.SearchItemClickResult

class SolvotiaPlantFilterFragment : BaseFragment(), FadeTransitionMarker {
    private val searchViewModel: SolvotiaPlantFilterViewModel by viewModels()
    private val solvotiaViewModel: SolvotiaReportViewModel by activityViewModels()

    @Composable
    private fun renderSearchContent(onSearchItemClick: (SearchItemClickResult) -> Unit) {
        val context = requireContext()
        // Keying remember on the view model and context calls getSearchItems once per pair, so
        // recomposition does not build a new flow and restart collection.
        val items = remember(searchViewModel, context) { searchViewModel.getSearchItems(context) }.collectAsState()
        SearchScreen(
            content = PlantFilterSingletons.contentLambda,
            viewState = items,
            onItemClicked = onSearchItemClick,
            onSearchQueryChanged = remember(searchViewModel) { searchViewModel::setQuery },
            searchQueryState = searchViewModel.queryFlow.collectAsState()
        )
    }

    @Composable
    private fun renderScreen(onSearchItemClick: (SearchItemClickResult) -> Unit) {
        AppTheme {
            renderSearchContent(onSearchItemClick)
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // If the overview or its reports are still null, the search view model gets no reports.
        solvotiaViewModel.overview.value?.meldungen?.let {
            searchViewModel.updateReports(requireContext(), it)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Only PlantFilter results are handled, and the result is set before navigateBack so it is
        // already stored when the screen closes.
        val onSearchItemClick = { plantFilterItemClickResult: SearchItemClickResult ->
            if (plantFilterItemClickResult is SearchItemClickResult.PlantFilter) {
                setFragmentResult(
                    "PHAENO_FILTER_RESULT_REQUEST_KEY", bundleOf(
                        "PHAENO_FILTER_RESULT_KEY" to plantFilterItemClickResult
                    )
                )
                navigateBack()
            }
        }
        return ComposeView(requireContext()).apply {
            setContent {
                renderScreen(onSearchItemClick)
            }
        }
    }

    companion object {
        /**
         * canonicalName is null only for local or anonymous classes, so the !! holds for this
         * named class.
         */
        val tag: String = SolvotiaPlantFilterFragment::class.java.canonicalName!!
        fun createInstance(): SolvotiaPlantFilterFragment {
            return SolvotiaPlantFilterFragment()
        }
    }
}
