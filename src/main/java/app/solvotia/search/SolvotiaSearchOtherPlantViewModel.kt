/*
 * Runs a backend plant search for a given report stage and turns its responses into list items for
 * the search screen. The query lives in a state flow, and a debounced collector restarts the
 * backend load. Each load reads the current query through a lambda at that moment, so the results
 * follow the latest text. getSearchItemsFlow maps each response to view state through
 * buildSearchItems.
 */
package app.solvotia.search

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import de.weldaro.ixvilin.state.ViewState
import searchplaces.SearchItem
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import app.extensions.mapToViewStateWithData
import de.weldaro.ixvilin.base.ViewModelFactory
import de.weldaro.ixvilin.controller.solvotia.SolvotiaReportStage
import de.weldaro.ixvilin.crowdsourcing.milezo.search.items.PlantSearchHeaderItem
import de.weldaro.ixvilin.db.StorageManager
import de.weldaro.ixvilin.model.PhaenoSearchResponseDto
import searchitems.MoreResultsItem
import searchitems.PlantSearchResultItem
import t6.BackendServiceController

class SolvotiaSearchOtherPlantViewModel(
    backendServiceController: BackendServiceController,
    solvotiaReportStage: SolvotiaReportStage,
    storageManager: StorageManager,
) : ViewModel() {

    private val deviceId = storageManager.deviceId

    private val _queryFlow = MutableStateFlow("")
    private val queryFlow: StateFlow<String> = _queryFlow.asStateFlow()
    /**
     * The query is passed as a lambda rather than a value so that each restarted load picks up
     * whatever query is current.
     */
    private val responseFlow =
        backendServiceController.searchPhaenologyOtherPlant(
            deviceId,
            solvotiaReportStage,
            { _queryFlow.value },
        )

    val queryStateFlow: StateFlow<String>
        get() = queryFlow

    init {
        // React to query changes only once typing has paused
        viewModelScope.launch {
            // The StateFlow's initial empty query also passes through debounce, so a first load
            // starts about 300 ms after construction.
            _queryFlow.debounce(300).collect {
                responseFlow.restartLoading()
            }
        }
    }

    fun getSearchItemsFlow(context: Context): StateFlow<ViewState<List<SearchItem>>> =
        responseFlow.mapToViewStateWithData {
            buildSearchItems(context, it)
        }.map { state -> state.map { it.orEmpty() } }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000L), ViewState.Loading())

    private fun buildSearchItems(context: Context, data: PhaenoSearchResponseDto): List<SearchItem> {
        // No results yields the header plus a more-results item, even when the query is empty.
        if (data.results.isEmpty()) {
            val moreItem = MoreResultsItem(queryFlow.value)
            return listOf(PlantSearchHeaderItem, moreItem)
        }
        val result = ArrayList<SearchItem>()
        val phaenoSearchResults = data.results
            .map { it.toPhaenoSearchResult() }
            .distinctBy { it.titleAnnotated(context) }

        result.addAll(phaenoSearchResults.map { PlantSearchResultItem(it) })
        // With query "ro" the list ends with MoreResultsItem("ro"). With an empty query no such
        // item is added.
        if (_queryFlow.value.isNotEmpty()) {
            val item = MoreResultsItem(queryFlow.value)
            result.add(item)
        }
        return result
    }

    fun onSearchQueryChanged(searchQuery: String) {
        _queryFlow.value = searchQuery
    }

    class Factory(
        private val backendServiceController: BackendServiceController,
        private val solvotiaReportStage: SolvotiaReportStage,
        private val storageManager: StorageManager,
    ) : ViewModelFactory<SolvotiaSearchOtherPlantViewModel>() {
        override fun createViewModel() = SolvotiaSearchOtherPlantViewModel(
            backendServiceController,
            solvotiaReportStage,
            storageManager,
        )
    }
}
