/*
 * Keeps the user's favorite weather stations in a state flow that starts from storage, and drives
 * a backend overview request built from those stations' ids. Adding a station looks it up in the
 * metadata database on the IO dispatcher, saves it, appends it and restarts the overview load.
 * Removing a station saves the removal and filters the list, but does not reload. The overview
 * source gets a lambda that reads the current favorites rather than a fixed set of ids.
 */
package app.measurements.ui

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import t6.BackendServiceController
import retrofit.cron.DelegatingStateFlow
import retrofit.cron.LoadState
import de.weldaro.ixvilin.base.ViewModelFactory
import de.weldaro.ixvilin.db.StorageManager
import de.weldaro.ixvilin.measurements.model.MeasurementStationOverviewResponse
import de.weldaro.ixvilin.shared.map.MetadataDatabase
import de.weldaro.ixvilin.shared.map.WeatherStation
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class MeasurementStationOverviewViewModel(
    backendServiceController: BackendServiceController,
    private val metadataDatabase: MetadataDatabase,
    private val storageManager: StorageManager,
) : ViewModel() {

    /**
     * Read once, at construction, from storage; setFavorites later replaces the list in memory
     * only.
     */
    private val stationFavorites = MutableStateFlow<List<WeatherStation>>(
        storageManager.getWeatherStationFavorites(metadataDatabase)
    )

    val favoriteStations: StateFlow<List<WeatherStation>> = stationFavorites.asStateFlow()

    // The overview is requested for the ids of the current favorite stations
    private val overviewResponse = backendServiceController.getMeasurementStationOverview {
        // Duplicate station ids collapse into one entry in the set.
        favoriteStations.value.map { it.stationId }.toSet()
    }

    fun addStation(stationId: String) {
        viewModelScope.launch(Dispatchers.IO) {
            // False when the database finds no station for the id or the id is already a favorite,
            // so adding an existing favorite leaves storage and the list untouched and skips the
            // reload.
            val wasAdded =
                metadataDatabase.getWeatherStations(arrayListOf(stationId))
                    .firstOrNull()
                    ?.let { station ->
                        favoriteStations
                            .value
                            .map { it.stationId }
                            .let {
                                if (!it.contains(stationId)) {
                                    storageManager.addWeatherStationFavorite(station.stationId)
                                    // Appends to the end, so the list keeps the order in which
                                    // stations were added.
                                    stationFavorites.update { stationIds -> stationIds + station }
                                    true
                                } else {
                                    false
                                }
                            }
                    } ?: false
            if (wasAdded) {
                // Runs after the list update, so the restarted load reads the new station's id.
                refreshOverview()
            }
        }
    }

    fun refreshOverview() {
        overviewResponse.restartLoading()
    }

    fun setFavorites(weatherstations: List<WeatherStation>) {
        // Replaces the in-memory list only; storage is not written and no reload is triggered.
        stationFavorites.value = weatherstations
    }

    fun getOverviewResponse(): DelegatingStateFlow<LoadState<MeasurementStationOverviewResponse>> {
        return overviewResponse
    }

    fun removeStation(stationId: String) {
        // Unlike addStation, this runs on the caller's thread and does not restart loading, so the
        // last response may still contain the removed station until refreshOverview is called.
        storageManager.removeWeatherStationFavorite(stationId)
        stationFavorites.update { stations ->
            stations.filter { it.stationId != stationId }
        }
    }

    /**
     * Passes its three dependencies straight through to a new view model on each createViewModel
     * call.
     */
    class Factory(
        private val backendServiceController: BackendServiceController,
        private val metadataDatabase: MetadataDatabase,
        private val storageManager: StorageManager,
    ) : ViewModelFactory<MeasurementStationOverviewViewModel>() {
        override fun createViewModel() = MeasurementStationOverviewViewModel(
            backendServiceController = backendServiceController,
            metadataDatabase = metadataDatabase,
            storageManager = storageManager,
        )
    }
}
