/*
 * Loads one station-warning request per push group and publishes a list that pairs each group with
 * its load state. loadGroups stores and posts a list of Loading entries, then schedules a cached
 * JSON request for each group. The success and error callbacks replace that group's entry in the
 * stored list and post the same list again. clearLoaders unschedules the requests it kept, keyed
 * by group id.
 */
package app.pushgroup.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import http.HttpRequest
import app.push.url.toQueryString
import app.pushgroup.model.LoadState
import app.pushgroup.model.PushGroupWarning
import app.result.ApiConfig
import app.result.CacheHeaderJsonRequest
import app.result.WeatherRequestScheduler
import de.weldaro.ixvilin.R
import de.weldaro.ixvilin.shared.general.PushGroup
import de.weldaro.ixvilin.shared.graphs.StationWarning
import java.util.HashMap

class StationWarningViewModel(application: Application) : AndroidViewModel(application) {
    // Live Data
    private val warningsData =
        MutableLiveData<ArrayList<PushGroupWarning>>()
    private val warningsLive = warningsData as LiveData<ArrayList<PushGroupWarning>>

    /**
     * Read by the request callbacks to find the list to edit. It stays null until loadGroups runs,
     * and in that case callbacks return without posting.
     */
    @Volatile
    private var currentWarnings: ArrayList<PushGroupWarning>? = null

    // storage
    private val stationLoaders = HashMap<Int, CacheHeaderJsonRequest<StationWarning>>()

    fun getWarningsLive(): LiveData<ArrayList<PushGroupWarning>> = warningsLive

    private fun setGroupWarning(
        stationWarning: StationWarning,
        pushGroup: PushGroup,
    ) {
        // Replaces every entry whose group id matches, not only the first, and keeps the list
        // order. The same list object is posted, so observers receive the changed list.
        val oldWarnings = currentWarnings ?: return
        for (i in oldWarnings.indices) {
            val oldWarning = oldWarnings[i]
            if (oldWarning.pushGroup.groupId == pushGroup.groupId) {
                val replaceWarning =
                    PushGroupWarning(
                        pushGroup,
                        LoadState.Success(stationWarning),
                    )
                oldWarnings[i] = replaceWarning
            }
        }
        warningsData.postValue(oldWarnings)
    }

    private fun setGroupError(
        pushGroup: PushGroup,
        exception: Exception,
    ) {
        // Same replacement as setGroupWarning, but the new entry holds an Error state with the
        // exception.
        val oldWarnings = currentWarnings ?: return
        for (i in oldWarnings.indices) {
            val oldWarning = oldWarnings[i]
            if (oldWarning.pushGroup.groupId == pushGroup.groupId) {
                val replaceWarning =
                    PushGroupWarning(
                        pushGroup,
                        LoadState.Error(exception),
                    )
                oldWarnings[i] = replaceWarning
            }
        }
        warningsData.postValue(oldWarnings)
    }

    /**
     * The Loading list is stored before any request starts, so every callback edits that list
     * even before the posted value is applied.
     */
    fun loadGroups(pushGroups: List<PushGroup>) {
        // Mark every group as loading
        val loadingWarnings =
            ArrayList(
                pushGroups.map { pg ->
                    PushGroupWarning(
                        pg,
                        LoadState.Loading,
                    )
                },
            )
        currentWarnings = loadingWarnings
        warningsData.postValue(loadingWarnings)

        // load each group
        pushGroups.forEach { pushGroup ->
            val url = ApiConfig.getStationWarningBaseUrl() + pushGroup.toQueryString()
            val headerRequest = HttpRequest(url)
            // The language code comes from the app's string resources, so the locale chosen there
            // is the one requested.
            headerRequest.setHeader(
                "Accept-Language",
                getApplication<Application>().getString(
                    R.string.language_code,
                ),
            )
            val stationWarningJsonRequest =
                CacheHeaderJsonRequest(
                    headerRequest,
                    StationWarning::class.java,
                    true,
                )
            stationLoaders[pushGroup.groupId] = stationWarningJsonRequest
            // The success callback ignores its second argument and uses only the parsed
            // StationWarning, tied to the group this lambda captured.
            WeatherRequestScheduler.schedule2(
                stationWarningJsonRequest, { stationWarning, r -> setGroupWarning(stationWarning, pushGroup) },
                { e -> setGroupError(pushGroup, e) },
            )
        }
    }

    fun clearLoaders() {
        // Unschedules every stored request and empties the map; warnings already posted stay as
        // they are.
        stationLoaders.onEach { entry -> WeatherRequestScheduler.unschedule(entry.value) }
        stationLoaders.clear()
    }
}
