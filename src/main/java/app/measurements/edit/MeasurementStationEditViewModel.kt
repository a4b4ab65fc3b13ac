/*
 * Holds the user's favorite weather stations as a read-only StateFlow, seeded from storage when
 * the ViewModel is created. Every change writes to storage first and then updates the in-memory
 * list, so the flow follows the stored order. Adding runs on the caller's thread, while deleting
 * and moving run on the IO dispatcher.
 */
package app.measurements.edit

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import de.weldaro.ixvilin.base.ViewModelFactory
import de.weldaro.ixvilin.db.StorageManager
import de.weldaro.ixvilin.shared.map.MetadataDatabase
import de.weldaro.ixvilin.shared.map.WeatherStation
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class MeasurementStationEditViewModel(
    private val metadataDatabase: MetadataDatabase,
    private val storageManager: StorageManager
) : ViewModel() {

    private val mutableFavorites = MutableStateFlow(storageManager.getWeatherStationFavorites(metadataDatabase))
    val favorites = mutableFavorites.asStateFlow()

    fun addFavorite(stationId: String) {
        // An id that the metadata database does not resolve returns without any change.
        val station = metadataDatabase.getWeatherStations(arrayListOf(stationId)).firstOrNull() ?: return
        // A station that is already a favorite is skipped, which keeps the list free of
        // duplicates.
        if (stationId !in favorites.value.map { it.stationId }) {
            storageManager.addWeatherStationFavorite(station.stationId)
            mutableFavorites.update { favorites -> favorites + station }
        }
    }

    fun deleteWeatherStation(station: WeatherStation) {
        viewModelScope.launch(Dispatchers.IO) {
            storageManager.removeWeatherStationFavorite(station.stationId)
            // List minus element drops only the first entry equal to the station.
            mutableFavorites.update { favorites -> favorites - station }
        }
    }

    fun moveWeatherStation(fromPosition: Int, toPosition: Int) {
        viewModelScope.launch(Dispatchers.IO) {
            val station = favorites.value[fromPosition]
            storageManager.moveWeatherStationFavorite(station.stationId, fromPosition, toPosition)
            mutableFavorites.update { favorites ->
                favorites.toMutableList().apply {
                    // For example, from 0 to 2 on [A,B,C]: removeAt gives A and leaves [B,C], then
                    // add(2, A) yields [B,C,A].
                    add(toPosition, removeAt(fromPosition))
                }
            }
        }
    }

    class Factory(
        private val metadataDatabase: MetadataDatabase,
        private val storageManager: StorageManager
    ) : ViewModelFactory<MeasurementStationEditViewModel>() {
        override fun createViewModel(): MeasurementStationEditViewModel {
            return MeasurementStationEditViewModel(metadataDatabase, storageManager)
        }
    }
}
