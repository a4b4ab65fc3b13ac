/*
 * Shows a Compose search screen for picking another plant. A fragment-scoped
 * SolvotiaSearchOtherPlantViewModel supplies the results and the query, and an activity-scoped
 * SolvotiaReportInformationViewModel receives the picked plant. Typed queries go to the fragment's
 * view model, whose search items flow feeds the screen. Clicking a plant result stores it in the
 * shared view model and pushes SolvotiaReportPublishFragment. The fragment has to be created
 * through newInstance so that its arguments carry the report stage the factory reads.
 */
package app.solvotia.search

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.ComposeView
import androidx.core.os.bundleOf
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import app.compose.SearchScreen
import app.milezo.ui.SolvotiaReportInformationViewModel
import app.milezo.ui.SolvotiaReportPublishFragment
import de.weldaro.ixvilin.base.BaseFragment
import de.weldaro.ixvilin.base.FadeTransitionMarker
import de.weldaro.ixvilin.controller.solvotia.SolvotiaReportStage
import de.weldaro.ixvilin.db.StorageManager
import de.weldaro.ixvilin.searchplaces.SearchItemClickResult
import t6.BackendServiceController
import theme.AppTheme

class SolvotiaSearchOtherPlantFragment : BaseFragment(), FadeTransitionMarker {

    /**
     * The factory is built only when viewModel is first accessed, which happens during composition
     * after the view is created, so requireContext and requireArguments have an attached fragment
     * to work with.
     */
    private val viewModel by viewModels<SolvotiaSearchOtherPlantViewModel>(
        ownerProducer = { this },
        factoryProducer = { buildFactory() }
    )
    /**
     * Scoped to the activity, so the plant set here stays available to other fragments of the same
     * activity that obtain this view model.
     */
    private val filterViewModel: SolvotiaReportInformationViewModel by activityViewModels()

    private fun buildFactory(): ViewModelProvider.Factory {
        val context = requireContext()
        val backendServiceController = BackendServiceController.getInstance(context)
        // Throws if the arguments lack ARG_PHAENO_STAGE or hold another type under it. newInstance
        // stores the stage under exactly this key.
        val solvotiaReportStage =
            requireArguments().getSerializable("ARG_PHAENO_STAGE") as SolvotiaReportStage
        val storageManager = StorageManager.getInstance(context)

        return SolvotiaSearchOtherPlantViewModel.Factory(
            backendServiceController,
            solvotiaReportStage,
            storageManager,
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        return ComposeView(requireContext()).apply {
            setContent {
                renderContentBody()
            }
        }
    }

    @Composable
    private fun renderContentBody() {
        AppTheme {
            renderPlantSearchBody()
        }
    }

    @Composable
    private fun renderPlantSearchBody() {
        val context = requireContext()
        // getSearchItemsFlow returns a new flow on every call, so it is remembered here to keep
        // a single StateFlow subscription across recompositions.
        val searchItems = remember(viewModel) { viewModel.getSearchItemsFlow(context) }.collectAsState()
        // Keyed on the fragment so the click lambda keeps one identity across recompositions of
        // this content.
        val onItemClick = remember(this) {
            { item: SearchItemClickResult ->
                handleSearchItemClick(item)
            }
        }
        val onQueryChanged = remember(viewModel) {
            { query: String -> viewModel.onSearchQueryChanged(query) }
        }
        SearchScreen(
            content = OtherPlantSingletons.contentLambda,
            viewState = searchItems,
            onItemClicked = onItemClick,
            onSearchQueryChanged = onQueryChanged,
            searchQueryState = viewModel.queryStateFlow.collectAsState()
        )
    }

    private fun handleSearchItemClick(item: SearchItemClickResult) {
        // Only plant results are handled. Clicks on any other SearchItemClickResult kind do
        // nothing.
        if (item is SearchItemClickResult.Plant) {
            filterViewModel.plant = item
            pushFragment(
                SolvotiaReportPublishFragment.newInstance(),
                SolvotiaReportPublishFragment.TAG
            )
        }
    }

    companion object {
        @JvmField
        val CLASS_NAME: String = SolvotiaSearchOtherPlantFragment::class.java.canonicalName!!

        fun newInstance(solvotiaReportStage: SolvotiaReportStage) =
            SolvotiaSearchOtherPlantFragment().apply {
                arguments = bundleOf(
                    "ARG_PHAENO_STAGE" to solvotiaReportStage
                )
            }
    }
}
