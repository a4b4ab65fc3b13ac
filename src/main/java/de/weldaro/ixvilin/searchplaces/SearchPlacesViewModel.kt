/*
 * Turns a typed place query and the device location into one list of search items for the screen.
 * The query feeds a debounced backend geo search and a local commune autocompletion, and the
 * location feeds a nearest-place backend search and a local nearby-commune lookup. viewState
 * combines these with the locating flag and uses the location layout for a blank query and the
 * result layout otherwise. The init collector fetches the location again each time the query
 * becomes empty and cancels that fetch as soon as text is entered.
 */
package de.weldaro.ixvilin.searchplaces

import android.location.Location
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import t6.BackendServiceController
import ch.ubique.geo.location.LocationAccuracy
import de.weldaro.ixvilin.base.ViewModelFactory
import de.weldaro.ixvilin.model.GeoSearchItemType
import de.weldaro.ixvilin.model.GeoSearchResults
import de.weldaro.ixvilin.shared.map.MetadataDatabase
import searchplaces.item.SearchFooterItem as CommuneHeaderItem
import de.weldaro.ixvilin.searchplaces.items.GeoHeaderItem
import de.weldaro.ixvilin.searchplaces.items.LocationHeaderItem
import searchplaces.item.SearchResultClickItem as MoreItem
import searchplaces.item.PlaceItem
import searchplaces.item.SearchHeaderItem as QueryHeaderItem
import searchplaces.item.WeatherOnSiteItem as WeatherPlaceItem
import de.weldaro.ixvilin.util.combine
import app.extensions.getCurrentLocationDebug
import app.extensions.mapToViewStateWithData
import failure.LoadException
import app.location2.LocationService
import searchplaces.SearchItem
import retrofit.cron.LoadState
import de.weldaro.ixvilin.state.ViewState
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.FlowPreview
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

open class SearchPlacesViewModel(
    private val backendService: BackendServiceController,
    private val locationProvider: LocationService,
    private val metadataDatabase: MetadataDatabase,
    private val showWeatherOnSite: Boolean,
    private val searchResources: List<SearchResource>,
    private val geoSearchItemTypes: List<GeoSearchItemType>,
) : ViewModel() {

    /**
     * Passed to both backend searches, so geo results are limited to "DE" only when LOCAL is among
     * the configured resources.
     */
    private val countryCodes = if (searchResources.contains(SearchResource.LOCAL)) listOf("DE") else emptyList()

    private var searchJob: Job? = null // location update job, cancelled once a query is entered

    /**
     * True only when LOCAL is the sole resource.
     */
    private val isLocalOnly =
        searchResources.size == 1 && searchResources.contains(SearchResource.LOCAL)

    private val resultLimit = 20 // Maximum number of results to display
    /**
     * With local-only search the threshold equals the limit of 20, so the "More" test in viewState
     * (size < 20 and size >= 20) can never pass.
     */
    private val resultThreshold =
        if (isLocalOnly) resultLimit else 3 // Minimum number of results before showing "More"

    /**
     * Serves as the commune autocompletion limit and starts at the threshold. viewState offers
     * "More" only while it still equals the threshold, and the init collector resets it whenever
     * the query is cleared.
     */
    val resultLimitStateFlow = MutableStateFlow(resultThreshold)


    private val searchQueryState = MutableStateFlow("")

    val searchQuery = searchQueryState.asStateFlow()

    /**
     * flatMapLatest cancels the backend search still running when newer text arrives. Empty
     * queries are dropped after trimming, so clearing the field keeps the last result. The empty
     * initial Result makes the query layout start empty rather than loading.
     */
    @OptIn(FlowPreview::class)
    private val queryGeoSearchResults = searchQuery.filter {
        searchResources.contains(SearchResource.GEO_SEARCH)
    }.map {
        // trim the user input
        it.trim()
    }.debounce(300)
        .filter { it.isNotEmpty() }
        .flatMapLatest {
            backendService.searchGeo(it, countryCodes, geoSearchItemTypes)
        }
        .flowOn(Dispatchers.IO)
        .stateIn(
            viewModelScope,
            SharingStarted.WhileSubscribed(5000),
            LoadState.Result(GeoSearchResults(emptyList()))
        )


    /**
     * Stays null until the first fix. It is protected so subclasses of this open class can set it.
     */
    protected val locationState = MutableStateFlow<Location?>(null)
    /**
     * Starts true and turns false only when the location fetch throws LoadException. While no
     * location exists, this flag decides between Loading and an empty list.
     */
    private val isLocatingState = MutableStateFlow(true)

    /**
     * The initial value is Loading only when geo search is configured, so local-only setups never
     * wait for a backend answer.
     */
    @OptIn(ExperimentalCoroutinesApi::class)
    private val locationGeoSearchResults = locationState
        .filterNotNull()
        .filter { searchResources.contains(SearchResource.GEO_SEARCH) }
        .flatMapLatest {
            backendService.searchGeoNearest(it, countryCodes, geoSearchItemTypes)
        }.flowOn(
            Dispatchers.IO
        ).stateIn(
            viewModelScope,
            SharingStarted.WhileSubscribed(5000),
            if (searchResources.contains(SearchResource.GEO_SEARCH))
                LoadState.Loading
            else
                LoadState.Result(GeoSearchResults(emptyList()))
        )

    /**
     * Runs only when LOCAL is configured. A null location yields no nearby communes.
     */
    private val locationItems : StateFlow<List<SearchItem>> = locationState
        .filter {  searchResources.contains(SearchResource.LOCAL)}
        .map { location ->
            val location = location ?: return@map emptyList()
            metadataDatabase.getNearbyCommunes(
                location.latitude.toFloat(),
                location.longitude.toFloat()
            ).map {
                PlaceItem(it)
            }
        }.flowOn(Dispatchers.IO)
         .stateIn(viewModelScope,  started = SharingStarted.WhileSubscribed(5000), emptyList())

    /**
     * Not debounced, so it runs on every query change and on every limit change.
     */
    private val communeItems : StateFlow<List<SearchItem>> = combine(
        searchQuery.filter {  searchResources.contains(SearchResource.LOCAL)}.map { it.trim() },
        resultLimitStateFlow
    ) { searchQuery, limit ->
        metadataDatabase.getCommuneAutocompletion(searchQuery, limit).orte.map { PlaceItem(it) }
    }.flowOn(Dispatchers.IO)
     .stateIn(viewModelScope,  started = SharingStarted.WhileSubscribed(5000), emptyList())



    // when search query contains something
    private val querySearchItems = queryGeoSearchResults.mapToViewStateWithData { data ->
        data.results.map {
            it.toPlaceItem()
        }
    }

    // when location is used
    private val locationSearchItems = locationGeoSearchResults.mapToViewStateWithData { data ->
        data.results.map {
            it.toPlaceItem()
        }
    }

    /**
     * A 50 ms debounce merges the bursts of emissions that arrive when several inputs change
     * together.
     */
    val viewState = combine(
        searchQuery,
        communeItems,
        locationItems,
        querySearchItems,
        isLocatingState,
        locationSearchItems
    ) { searchQuery, communeItems, locationItems, querySearchItems : ViewState<List<PlaceItem>?>, isLocating, locationSearchItems : ViewState<List<PlaceItem>?> ->

        if (searchQuery.isBlank()) {
            // Blankness is checked, so a whitespace-only query shows the location view, matching
            // the geo search, which skips it.
            if (locationState.value == null) {
                // A location failure turns the endless spinner into an empty success.
                if (isLocating) {
                    ViewState.Loading()
                } else {
                    ViewState.Success(emptyList())
                }
            } else {
                // Location layout: a header, then backend nearest results merged with local nearby
                // communes.
                locationSearchItems.map { it.orEmpty() }.map { data ->
                    val searchData = mutableListOf<SearchItem>()
                    searchData.add(LocationHeaderItem)
                    val newItems = data.toMutableList<SearchItem>()
                    if (locationItems.isNotEmpty()) {
                        newItems.addAll(locationItems)
                        // sort by distance
                        val location = requireNotNull(locationState.value)
                        // The sort key is the squared longitude difference plus 2.25 times the
                        // squared latitude difference. For example, a place 0.1° east scores 0.01
                        // and a place 0.1° north scores 0.0225, so the eastern one comes first.
                        // Sorting happens only when local items exist; otherwise the backend order
                        // is kept.
                        newItems.sortBy { item ->
                            val place = (item as PlaceItem).ort
                            (place.lon - location.longitude) * (place.lon - location.longitude) +
                                (place.lat - location.latitude) * (place.lat - location.latitude) * 2.25
                        }
                    }

                    if (showWeatherOnSite) {
                        // add weather item after the header.
                        val data = newItems.takeIf {it.isNotEmpty()  }?.first()
                        if (data != null) {
                            // The weather item uses the first entry after sorting. Its click
                            // result must be an OrtWithNameResult, or the cast throws.
                            searchData.add(WeatherPlaceItem(((data as PlaceItem).clickResult as SearchItemClickResult.OrtWithNameResult).ort))
                        }
                    }
                    // add the loaded items.
                    searchData.addAll(newItems)
                    searchData.toList()
                }
            }
        } else {
            // Result layout: backend results under a query header, optionally a "More" item, then
            // the local communes.
            querySearchItems.map { it.orEmpty() }.map { data ->
                val searchData = mutableListOf<SearchItem>()
                if (data.isNotEmpty()) {
                    searchData.add(QueryHeaderItem)
                    searchData.addAll(data)

                    // With a threshold of 3 and a limit of 20, 5 results add "More", while 2 or 20
                    // results do not. Once the limit flow differs from the threshold, "More" is
                    // never shown.
                    val dataSize = data.size
                    // more only while the initial limit is active
                    if (resultThreshold == resultLimitStateFlow.value
                        && dataSize < resultLimit
                        && dataSize >= resultThreshold
                    ) {
                        // add more item after the results.
                        searchData.add(MoreItem())
                    }
                }
                // A header before the communes is added only when geo search is also active. With
                // local-only search, communes follow without a header.
                if (communeItems.isNotEmpty() && searchResources.contains(SearchResource.GEO_SEARCH) ) {
                    // header depends on whether local search is active.
                    if (!searchResources.contains(SearchResource.LOCAL)) {
                        searchData.add(GeoHeaderItem)
                    } else {
                        searchData.add(CommuneHeaderItem)

                    }
                }
                searchData.addAll(communeItems)

                searchData.toList()
            }
        }

    }.flowOn(Dispatchers.IO)
        .debounce(50)
        .stateIn(viewModelScope, started = SharingStarted.WhileSubscribed(5000), ViewState.Loading())

    /**
     * Setting the query drives every search and the init collector.
     */
    fun setSearchQueryState(searchQuery: String) {
        searchQueryState.value = searchQuery
    }


    /**
     * Collected on the IO dispatcher for the lifetime of viewModelScope.
     */
    init {
        // when search query changes we need to handle the change
        viewModelScope.launch(Dispatchers.IO) {
            searchQueryState.collect { searchQuery ->
                when {
                    // This tests for an empty query, not a blank one. A whitespace-only query
                    // therefore cancels the location fetch even though viewState still shows the
                    // location layout.
                    searchQuery.isEmpty() -> { // query is cleared so reset limit and update location
                        resultLimitStateFlow.value = resultThreshold
                        // The job is kept so that typing can cancel a fetch still in progress.
                        searchJob = viewModelScope.launch {
                            try {
                                val location =
                                    locationProvider.getCurrentLocationDebug(LocationAccuracy.NORMAL, TimeUnit.SECONDS.toMillis(1))
                                val oldLocation = locationState.value
                                // Locations closer than 100 m to the current one are ignored, so
                                // reopening the empty query does not rerun both location searches.
                                // For example, a move of 80 m keeps the old location and a move of
                                // 150 m replaces it.
                                if (oldLocation == null || oldLocation.distanceTo(location) > 100F) {
                                    locationState.value = location
                                }
                            } catch (e: LoadException) {
                                // After a successful fix this flag is never reset, but viewState
                                // consults it only while the location is still null.
                                isLocatingState.value = false
                            }
                        }
                    }

                    else -> { // on search everything can be cancelled
                        // Cancels only the pending location fetch. The search flows above react to
                        // the query on their own.
                        searchJob?.cancel()
                    }
                }
            }
        }

    }

    /**
     * Holds the same six arguments as the view model and passes them through unchanged on each
     * createViewModel call.
     */
    class Factory(
        private val backendService: BackendServiceController,
        private val locationProvider: LocationService,
        private val metadataDatabase: MetadataDatabase,
        private val showWeatherOnSite: Boolean,
        private val searchResources: List<SearchResource>,
        private val geoSearchItemTypes: List<GeoSearchItemType>
    ) : ViewModelFactory<SearchPlacesViewModel>() {

        override fun createViewModel(): SearchPlacesViewModel {
            return SearchPlacesViewModel(
                backendService,
                locationProvider,
                metadataDatabase,
                showWeatherOnSite,
                searchResources,
                geoSearchItemTypes
            )
        }
    }

    companion object {
        private val CLASS_NAME = SearchPlacesViewModel::class.java.canonicalName!!
    }



}
