package app.pushgroup.model

import de.weldaro.ixvilin.shared.graphs.StationWarning

/**
 * Load state of the station warnings of one push group: Loading until its request finishes, then
 * Success with the warnings or Error with the cause.
 */
sealed class LoadState {

    data object Loading : LoadState()

    data class Success(
        val stationWarning: StationWarning,
    ) : LoadState()

    data class Error(
        val exception: Exception,
    ) : LoadState()
}
