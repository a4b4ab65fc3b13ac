/*
 * Builds a list of plant families from crowdsourcing reports and filters it by a search query for
 * a search screen. updateReports and setQuery each write one state flow, and getSearchItems
 * combines both, so a change to either recomputes the sorted result whatever order they are called
 * in.
 */
package app.solvotia.search

import android.content.Context
import androidx.compose.ui.text.AnnotatedString
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import de.weldaro.ixvilin.state.ViewState
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import app.extensions.getPlantFamilyName
import de.weldaro.ixvilin.shared.crowdsourcing.CrowdsourcingMeldung
import de.weldaro.ixvilin.shared.search.LevenshteinSearch
import searchitems.PlantFamilyItem

class SolvotiaPlantFilterViewModel : ViewModel() {

    private val searchQuery = MutableStateFlow("")
    val queryFlow: StateFlow<String> = searchQuery.asStateFlow()
    private val plantFamilies = MutableStateFlow<List<PlantFamilyItem>>(emptyList())
    private val plantFamiliesFlow = plantFamilies.asStateFlow()

    fun getSearchItems(context: Context): StateFlow<ViewState.Success<List<PlantFamilyItem>>> {
        return combine(queryFlow, plantFamiliesFlow) { searchQuery, plantFamilies ->
            val indexMap = plantFamilies.associateBy { it.key }
            val indexEntries = ArrayList(indexMap.keys)

            // Keys returned for the query that have no entry in the map are dropped by mapNotNull.
            // The rest are sorted by label text, which needs each label to resolve to an
            // AnnotatedString or the cast throws.
            val filterResults = LevenshteinSearch.autocompletionResults(searchQuery, indexEntries)
                .mapNotNull(indexMap::get)
                .sortedBy({ (it.label.resolve(context) as AnnotatedString).text })

            ViewState.Success(filterResults)
        }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000L), ViewState.Success(emptyList()))
    }

    fun setQuery(query: String) {
        searchQuery.value = query
    }

    fun updateReports(context: Context, reports: List<CrowdsourcingMeldung>) {
        val families =
            reports
                .map {
                    // Reports missing either the family key or the fallback are skipped. A
                    // remaining report whose family name resolves to null aborts the whole update
                    // with IllegalArgumentException, and the previous list stays in place.
                    if (it.plantFamilyKey != null && it.plantFamilyFallback != null) {
                        val key = it.plantFamilyKey!!
                        val familyName = it.getPlantFamilyName(context) ?: throw IllegalArgumentException(
                            "Required value was null."
                        )
                        PlantFamilyItem(
                            key,
                            familyName
                        )
                    } else {
                        null
                    }
                }
                .filterNotNull()
                .distinctBy { it.label }
        plantFamilies.value = families
    }
}
