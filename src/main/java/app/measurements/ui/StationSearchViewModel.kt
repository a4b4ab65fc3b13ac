/*
 * Backs a station search screen: each query value reaches search, which loads nearby stations from
 * the device location when the query is empty, or name autocompletion results from the metadata
 * database otherwise. Results are written to three state flows that viewState merges into one list
 * of section headers and station items. The query text itself is read only as a current value
 * while merging, so the shown sections depend on both the lists and the query at that moment.
 */
package app.measurements.ui

import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.extensions.getLocationDebug
import app.location2.LocationService
import de.weldaro.ixvilin.state.ViewState
import ch.ubique.geo.location.LocationAccuracy
import de.weldaro.ixvilin.base.ViewModelFactory
import de.weldaro.ixvilin.shared.map.MetadataDatabase
import de.weldaro.ixvilin.shared.map.WeatherStationNearOrt
import failure.LoadException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import searchplaces.SearchItem

class StationSearchViewModel(
    private val metadataDatabase: MetadataDatabase,
    private val locationService: LocationService
) : ViewModel() {

    private val nearbyStations = MutableStateFlow<List<WeatherStationNearOrt>>(emptyList())

    private val stationsByName = MutableStateFlow<List<WeatherStationNearOrt>>(emptyList())

    private val stationsWithOrt = MutableStateFlow<List<WeatherStationNearOrt>>(emptyList())

    private val searchQuery = MutableStateFlow("")

    val searchQueryFlow = searchQuery.asStateFlow()

    private var searchJob: Job? = null

    private var locationJob: Job? = null

    /**
     * Recomputes only when one of the three lists changes; for example, an empty query with three
     * nearby stations yields the Nearby header followed by three items.
     */
    val viewState: StateFlow<ViewState.Success<List<SearchItem>>> = combine(
        nearbyStations,
        stationsByName,
        stationsWithOrt,
    ) { nearby, byName, withOrt ->
        val list = mutableListOf<SearchItem>()

        // Nearby stations are only shown while no query is entered
        if(nearby.isNotEmpty() && searchQueryFlow.value.isEmpty()) {
            list.add(SearchHeader.Nearby)
            list.addAll(
                nearby.map {
                    StationItem(
                        it.weatherStation.stationId,
                        it.weatherStation.name,
                        it.weatherStation.altitude,
                        it.weatherStation.distance,
                    )
                }
            )
        }

        // The by-name and with-ort lists are not cleared when the query becomes empty; this query
        // check hides them instead.
        if(byName.isNotEmpty() && searchQueryFlow.value.isNotEmpty()) {
            list.add(SearchHeader.ByName)
            list.addAll(
                byName.map {
                    // By-name hits carry no distance.
                    StationItem(
                        it.weatherStation.stationId,
                        it.weatherStation.name,
                        it.weatherStation.altitude,
                    )
                }
            )
        }

        if(withOrt.isNotEmpty() && searchQueryFlow.value.isNotEmpty()) {
            list.add(SearchHeader.WithOrt)
            list.addAll(
                withOrt.map {
                    // Ort name and landkreis are null when the station has no ort.
                    StationItem(
                        it.weatherStation.stationId,
                        it.weatherStation.name,
                        it.weatherStation.altitude,
                        it.weatherStation.distance,
                        it.ort?.name,
                        it.ort?.landkreis,
                    )
                }
            )
        }

        // Copies the builder so the emitted list is read-only.
        ViewState.Success(list.toList())

    }.stateIn(
        viewModelScope,
        SharingStarted.WhileSubscribed(5_000),
        ViewState.Success(emptyList())
    )

    init {
        viewModelScope.launch {
            // The StateFlow's initial empty query triggers a nearby search as soon as the model is
            // created; rapid edits may be conflated, so not every query value is searched.
            searchQueryFlow.collect(::search)
        }
    }

    private fun search(query: String) {
        // Cancels the previous search so its results cannot overwrite those of a newer query.
        searchJob?.cancel()
        searchJob = viewModelScope.launch(Dispatchers.IO) {
            // The location lookup runs in its own viewModelScope coroutine rather than as a child
            // of searchJob, so it must be cancelled here explicitly.
            locationJob?.cancel()
            if (query.isEmpty()) {
                locationJob = viewModelScope.launch {
                    try {
                        // Takes only the first location emission.
                        val location =
                            locationService.getLocationDebug(LocationAccuracy.NORMAL).first()
                        // Nearby results have no ort, so each is wrapped with a null ort.
                        nearbyStations.value = metadataDatabase.getNearbyWeatherStations(
                            location.latitude.toFloat(),
                            location.longitude.toFloat(),
                        ).map { WeatherStationNearOrt(it, null) }

                    } catch (e: LoadException) {
                        // Only LoadException is caught and logged; the nearby list keeps its
                        // previous value.
                        Log.e(TAG, e.message, e)
                    }
                }
            } else {
                val autocompletion = metadataDatabase.getWeatherStationAutocompletion(query)
                stationsByName.value = autocompletion.weatherStations
                stationsWithOrt.value = autocompletion.weatherStationsOrt
                // Clears nearby results.
                nearbyStations.value = emptyList()
            }
        }
    }

    fun updateSearchQuery(searchQuery: String) {
        // The init collector picks up this value and starts search.
        this.searchQuery.value = searchQuery
    }

    companion object {
        private val TAG = StationSearchViewModel::class.java.simpleName
    }

    /**
     * Passes both dependencies unchanged to each new view model.
     */
    class Factory(
        private val metadataDatabase: MetadataDatabase,
        private val locationService: LocationService
    ) : ViewModelFactory<StationSearchViewModel>() {

        override fun createViewModel(): StationSearchViewModel {
            return StationSearchViewModel(metadataDatabase, locationService)
        }
    }

}
