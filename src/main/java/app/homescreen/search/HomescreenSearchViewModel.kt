/*
 * Drives the home screen search by extending the place search base class with product suggestions,
 * favorite markers and a weather-on-site toggle. Each query from the inherited searchQuery flow
 * passes through ProductAutocompleteFlow to become a list of product items. viewState2 merges that
 * list with the inherited view state, the favorite ort ids and the toggle, using
 * HomescreenViewStateCombiner. The toggle and favorite ids are MutableStateFlows read from
 * storageManager once at construction, so setWeatherOnSiteEnabled or updateFavorites must run
 * after storage changes for the list to change.
 */
package app.homescreen.search

import android.content.Context
import androidx.lifecycle.viewModelScope
import productsearch.ProductSearchHeaders
import productsearch.ProductSearchItem
import searchplaces.SearchItem
import searchplaces.item.PlaceItem as GeoSearchItem
import searchplaces.item.WeatherOnSiteItem as LocationSearchItem
import de.weldaro.ixvilin.state.ViewState
import app.location2.LocationService
import de.weldaro.ixvilin.base.ViewModelFactory
import de.weldaro.ixvilin.db.StorageManager
import de.weldaro.ixvilin.model.GeoSearchItemType
import de.weldaro.ixvilin.net.push.PushManager
import de.weldaro.ixvilin.searchplaces.SearchPlacesViewModel
import de.weldaro.ixvilin.searchplaces.SearchResource
import de.weldaro.ixvilin.shared.general.Favorite
import de.weldaro.ixvilin.shared.general.WarningSubscription
import de.weldaro.ixvilin.shared.map.MetadataDatabase
import de.weldaro.ixvilin.shared.map.Ort
import de.weldaro.ixvilin.shared.map.WeatherStation
import de.weldaro.ixvilin.util.HomeScreenTiles
import de.weldaro.ixvilin.util.Product
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.withContext
import kotlin.math.min
import t6.BackendServiceController

class HomescreenSearchViewModel(
    backendServiceController: BackendServiceController,
    private val metadataDatabase: MetadataDatabase,
    locationService: LocationService,
    private val storageManager: StorageManager,
    private val tagHashMap: HashMap<String, ArrayList<String>>,
    private val homeScreenProductManager : HomeScreenTiles
) : SearchPlacesViewModel(
    backendServiceController,
    locationService,
    metadataDatabase,
    true,
    listOf(SearchResource.GEO_SEARCH, SearchResource.LOCAL),
    GeoSearchItemType.getDefaultItemTypes()
) {
    /**
     * Read from storage only once; setWeatherOnSiteEnabled writes both storage and this flow so
     * the two stay equal.
     */
    private val weatherOnSiteEnabled = MutableStateFlow(storageManager.isWeatherOnSiteEnabled)

    /**
     * A snapshot of the stored favorites that changes only through updateFavorites.
     */
    private val favoriteOrtIds =
        MutableStateFlow(storageManager.favorites.map { it.ort.ortId })

    /**
     * Products with no tile on the home screen yet, worked out once at construction, so tiles
     * added later are not taken out until a new instance is made.
     */
    private val availableProducts : List<Product> = Product.allProducts().filter{ it !in homeScreenProductManager.tiles }

    /**
     * WhileSubscribed(5000) keeps the product lookup running for five seconds after the last
     * collector leaves, and the empty initial list stands in until the first query emits.
     */
    private val warningsFlow = ProductAutocompleteFlow(
        searchQuery, this
    ).stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), listOf())

    /**
     * combine emits only after all four flows have emitted, then again whenever any of them
     * changes, so toggling weather-on-site rebuilds the list without a new search.
     */
    val viewState2: StateFlow<ViewState<List<SearchItem>>> = combine(
        viewState,
        warningsFlow,
        weatherOnSiteEnabled,
        favoriteOrtIds
    ) { viewState, items, showWeatherOnSite, favoriteOrtIds ->
        viewState.map { searchItems ->
            HomescreenViewStateCombiner.combine(
                items,
                favoriteOrtIds,
                showWeatherOnSite,
                searchItems
            )
        }
    }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), ViewState.Loading())

    fun getFavorite(ort: Ort): Favorite? {
        // Reads storage directly rather than favoriteOrtIds, so it returns null for an ort with no
        // favorite even if the flow is stale.
        return storageManager.favorites.firstOrNull { it.ort.ortId == ort.ortId }
    }

    suspend fun findNearestWeatherStationForOrt(ort: Ort): WeatherStation =
        withContext(Dispatchers.Default) {
            val weatherStations = metadataDatabase.getWeatherStationsForCommune(ort)
            // With no stations there is nothing to fall back on, so the caller gets an
            // IllegalStateException instead of a null.
            if (weatherStations.isEmpty()) {
                throw IllegalStateException("No weather stations found for ort with id: ${ort.ortId}")
            }
            // If no station is recommended, the first station returned for the commune is used.
            return@withContext metadataDatabase.getRecommendedWeatherStationForCommuneId(
                ort.ortId,
                weatherStations,
                false
            ) ?: weatherStations[0]
        }

    suspend fun findNearestWeatherStationForLocation(): WeatherStation? =
        withContext(Dispatchers.Default) {
            // Returns null, not an exception, when the inherited location state holds no fix yet.
            val location = locationState.value ?: return@withContext null
            // A fix with altitude uses the altitude-aware lookup, and the other lookup is used
            // otherwise.
            return@withContext if (location.hasAltitude()) {
                metadataDatabase.getRecommendedWeatherStationForLocationWithAlt(
                    location.altitude.toFloat(),
                    location.latitude.toFloat(),
                    location.longitude.toFloat(),
                    false
                )
            } else {
                metadataDatabase.getRecommendedWeatherStationForLocation(
                    location.latitude.toFloat(),
                    location.longitude.toFloat(),
                    false
                )
            }
        }

    fun getPushConfig2(ort: Ort): ArrayList<WarningSubscription> = storageManager.getPushConfig(ort)

    fun onFavoriteChanged(ortId: String) {
        // Only refreshes when the id is not in the current list.
        if (ortId !in favoriteOrtIds.value) {
            updateFavorites()
        }
    }

    suspend fun removeFavorite2(context: Context, ort: Ort): List<Favorite> {
        return withContext( Dispatchers.Default) {
            // Every stored favorite with the same ortId is removed, duplicates included, and an
            // empty list comes back when none match.
            val favoritesToRemove = storageManager.favorites.filter { it.ort.ortId == ort.ortId }

            favoritesToRemove.forEach { storageManager.removeFavorite(it) }

            updateFavorites()

            // Called only after storage and the flow have been updated.
            PushManager.registerPush(context, true)

            return@withContext favoritesToRemove
        }
    }

    fun setWeatherOnSiteEnabled(show: Boolean) {
        storageManager.setWeatherOnSiteEnabled(show)
        // Storage is written before the flow, so collectors that react to the new value see
        // storage already changed.
        weatherOnSiteEnabled.value = show
    }

    fun updateFavorites() {
        favoriteOrtIds.value = storageManager.favorites.map { it.ort.ortId }
    }

    private class ProductAutocompleteFlow(
        private val searchQuery: Flow<String>,
        private val viewModel: HomescreenSearchViewModel
    ) : Flow<List<SearchItem>> {
        /**
         * Each collect starts a new collection of searchQuery, and query values are handled one at
         * a time in order.
         */
        override suspend fun collect(collector: FlowCollector<List<SearchItem>>) {
            searchQuery.collect(ProductAutocompleteCollector(collector, viewModel))
        }

        private class ProductAutocompleteCollector(
            private val collector: FlowCollector<List<SearchItem>>,
            private val viewModel: HomescreenSearchViewModel
        ) :
            FlowCollector<String> {
            override suspend fun emit(value: String) {

                val searchResult = viewModel.metadataDatabase.getProductAutocompletion(value,viewModel.tagHashMap)

                val products = searchResult.map { Product.valueOf(it) }

                val items = mutableListOf<SearchItem>()

                // Matches win: for a query with two matching products the result is the header
                // plus two items, and the fallback suggestions are used only for an empty query
                // with no match.
                if (products.isNotEmpty()) {
                    items.add(ProductSearchHeaders.HEADER)
                    items.addAll(products.map {
                        ProductSearchItem(
                            it
                        )
                    })
                } else if (value.isEmpty()) {
                    // Empty query: suggest up to three products not yet on the home screen
                    if(viewModel.availableProducts.isNotEmpty()) {
                        items.add(ProductSearchHeaders.HEADER)
                    }
                    // The range caps suggestions at three: with 5 available it is 0..2, with 1 it
                    // is 0..0, and with none it is 0..-1, which is empty, so nothing is added.
                    for( i in 0..min(2, viewModel.availableProducts.size - 1)){
                        items.add(ProductSearchItem(viewModel.availableProducts[i]))
                    }
                }

                // A read-only copy is emitted, so later changes to the builder list cannot reach
                // collectors.
                collector.emit(items.toList())
            }
        }
    }

    class Factory(
        private val backendServiceController: BackendServiceController,
        private val metadataDatabase: MetadataDatabase,
        private val locationService: LocationService,
        private val tagHashMap: HashMap<String, ArrayList<String>>,
        private val storageManager: StorageManager,
        private val homeScreenProductManager: HomeScreenTiles
    ) : ViewModelFactory<HomescreenSearchViewModel>() {
        /**
         * Arguments go in constructor order, which differs from the order of the factory's own
         * fields (storageManager comes before tagHashMap here).
         */
        override fun createViewModel(): HomescreenSearchViewModel {
            return HomescreenSearchViewModel(
                backendServiceController,
                metadataDatabase,
                locationService,
                storageManager,
                tagHashMap,
                homeScreenProductManager
            )
        }
    }

    private object HomescreenViewStateCombiner {

        fun combine(
            itemsFromSearch: List<SearchItem>,
            favoriteOrtIds: List<String>,
            isWeatherOnSiteEnabled: Boolean,
            items2: List<SearchItem>?,
        ): List<SearchItem> = buildItems(itemsFromSearch, favoriteOrtIds, isWeatherOnSiteEnabled, items2)

        private fun buildItems(
            itemsFromSearch: List<SearchItem>,
            favoriteOrtIds: List<String>,
            isWeatherOnSiteEnabled: Boolean,
            items2: List<SearchItem>?,
        ): List<SearchItem> {
            // Product items always come first, followed by the place items.
            return mutableListOf<SearchItem>().apply {
                addAll(itemsFromSearch)
                // When the place list is null, only the product items are returned.
                if (items2 != null) {
                    // Geo results get isFavorite from membership in favoriteOrtIds, and the
                    // location item gets an empty ort name with isFavorite set to the
                    // weather-on-site toggle; all other items pass through unchanged.
                    addAll(items2.map { searchItem ->
                        when (searchItem) {
                            is GeoSearchItem -> searchItem.copy(isFavorite = searchItem.ort.ortId in favoriteOrtIds)
                            is LocationSearchItem -> searchItem.copy(
                                ort = searchItem.ort.copy(name = ""),
                                isFavorite = isWeatherOnSiteEnabled
                            )
                            else -> searchItem
                        }
                    })
                }
            }.toList()
        }
    }
}
