/*
 * Holds crowdsourced photo reports for one screen and the user's filter, sort and like state
 * around them. loadOverview schedules a cached JSON request, drops reports with an unknown stage
 * or plant phase, merges the device's own stored reports and posts the result to overview. From
 * there, meldungenSource keeps only reports with an image inside the time window. meldungenResult
 * re-sorts that list whenever the list, the sort order or the selected stages change, and
 * stageCounts recounts it. Local like changes live in StorageManager until a fresh network load
 * resets them.
 */
package de.weldaro.ixvilin.controller.solvotia

import android.app.Application
import android.location.Location
import android.util.Log
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import androidx.lifecycle.viewModelScope
import de.weldaro.ixvilin.controller.solvotia.model.LikeRequestBody
import de.weldaro.ixvilin.controller.solvotia.photos.filter.SolvotiaReportPhotoSortOrder
import de.weldaro.ixvilin.db.StorageManager
import de.weldaro.ixvilin.searchplaces.SearchItemClickResult
import de.weldaro.ixvilin.shared.crowdsourcing.CrowdsourcingMeldung
import de.weldaro.ixvilin.shared.crowdsourcing.CrowdsourcingOverview
import de.weldaro.ixvilin.util.SolvotiaReportMapper
import app.extensions.copyWithMeldungen
import app.extensions.getCurrentLocationDebugOrFavorite
import failure.LoadException
import http.HttpRequest
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import app.loader.CachedFileLoader
import app.loader.ImageTask
import app.loader.JsonLoader
import app.location2.LocationService
import requests.LikeRequest
import app.result.ApiConfig
import app.result.CacheHeaderJsonRequest
import app.result.WeatherRequestScheduler
import app.permission.LocationPermissionHelper
import stats.StageCount

private const val TAG = "filterAndSortReports"

class SolvotiaReportViewModel(application: Application) : AndroidViewModel(application) {
    /**
     * Kept so the previous request can be unscheduled before a new one is scheduled, and by
     * cancelOverviewRequest.
     */
    private var overviewRequest: CacheHeaderJsonRequest<CrowdsourcingOverview>? = null
    private val storageManager = StorageManager.getInstance(application.applicationContext)
    private val locationService = LocationService.getInstance(application.applicationContext)
    private val overviewLiveData = MutableLiveData<CrowdsourcingOverview>()
    val overview: LiveData<CrowdsourcingOverview> = overviewLiveData
    private val sortOrderLiveData =
        MutableLiveData(SolvotiaReportPhotoSortOrder.DEFAULT)
    val sortOrder: LiveData<SolvotiaReportPhotoSortOrder> = sortOrderLiveData
    private val selectedStagesLiveData = MutableLiveData<Set<SolvotiaReportStage>>()
    val selectedStages: LiveData<Set<SolvotiaReportStage>> = selectedStagesLiveData
    private val plantFilterLiveData = MutableLiveData<SearchItemClickResult.PlantFilter?>(null)
    val plantFilter: LiveData<SearchItemClickResult.PlantFilter?> = plantFilterLiveData
    /**
     * Recomputed on the main thread each time overview changes; both mediators below read from it.
     */
    private val meldungenSource: LiveData<List<CrowdsourcingMeldung>> =
        overview.map { overview -> collectPhotoReports(overview) }
    val meldungenResult = MediatorLiveData<List<CrowdsourcingMeldung>>()
    val stageCounts = MediatorLiveData<List<StageCount>>()
    private val errorLiveData = MutableLiveData<Exception?>()
    val error: LiveData<Exception?> = errorLiveData
    private val reportLiveData =
        MutableLiveData<CrowdsourcingMeldung?>()
    val report: LiveData<CrowdsourcingMeldung?> = reportLiveData
    /**
     * Coroutine of a pending DISTANCE sort; cancelled on every new filter pass so a late distance
     * result cannot overwrite a newer sort.
     */
    private var filterJob: Job? = null

    /**
     * Set to true by setSortOrder, toggleStage and onReportPublished; nothing in this class sets
     * it back to false.
     */
    var isChanged: Boolean = false

    /**
     * Each source passes its new value and reads the other two from their current LiveData, so
     * every change funnels into filterAndSortReports. Sources only deliver while the mediators are
     * observed.
     */
    init {
        meldungenResult.addSource(meldungenSource) { list -> applyFilters(list) }
        meldungenResult.addSource(sortOrder) { order -> applySortOrder(order) }
        meldungenResult.addSource(selectedStages) { set -> applySelectedStages(set) }
        stageCounts.addSource(meldungenSource) { list -> countStages(list) }
    }

    private fun collectPhotoReports(overview: CrowdsourcingOverview): List<CrowdsourcingMeldung> {
        // Start of the time window in milliseconds, e.g. windowsSizeHours = 24 gives end −
        // 86,400,000; only timestamps strictly after it survive.
        val latest = overview.end - (overview.windowsSizeHours * 60 * 60 * 1000)
        return overview.meldungen
            .asSequence()
            .filter { report ->
                val hasNetworkImage = report.imageUrl != null
                        && report.imageThumbWidth > 0
                        && report.imageThumbHeight > 0
                // An own report also counts if its stored copy has a local image file; this scans
                // allOwnSolvotiaReports once per report.
                val hasLocalImage = report.isOwn
                        && storageManager.allOwnSolvotiaReports
                            .firstOrNull { it.meldungId == report.meldungId }
                            ?.userReportImageFile != null
                hasNetworkImage || hasLocalImage
            }
            .filter { it.timestamp > latest }
            .toList()
    }

    /**
     * Emits one StageCount per category that maps to a stage and has at least one parseable
     * punctuality. It uses the highest-ordinal punctuality, but the count covers all reports in
     * the category. Example: punctualities with ordinals 0 and 2 plus one null give
     * StageCount(stage, ordinal‑2 value, 3).
     */
    private fun countStages(list: List<CrowdsourcingMeldung>) {
        val grouped = list
            .groupBy { it.category }
        stageCounts.value = grouped.mapNotNull { (category, reports) ->
            try {
                val stage = SolvotiaReportStage.fromCategory(category) ?: return@mapNotNull null
                reports
                    .mapNotNull { report ->
                        try {
                            // valueOf throws for unknown names; that report is then skipped rather
                            // than failing the whole category.
                            report.punctuality?.let { SolvotiaPunctuality.valueOf(it) }
                        } catch (e: IllegalArgumentException) {
                            null
                        }
                    }
                    .sortedByDescending { it.ordinal }
                    .maxByOrNull { it.ordinal }
                    ?.let { punctuality -> StageCount(stage, punctuality, reports.size) }
            } catch (e: IllegalArgumentException) {
                // An IllegalArgumentException here drops only this category from the counts.
                null
            }
        }
    }

    private fun applyFilters(list: List<CrowdsourcingMeldung>) {
        // Missing values fall back to DEFAULT, an empty stage set or an empty list, so the first
        // emission of any source still produces a result.
        val order = sortOrder.value ?: SolvotiaReportPhotoSortOrder.DEFAULT
        val stages = selectedStages.value ?: emptySet()
        filterAndSortReports(list, order, stages)
    }

    private fun applySortOrder(order: SolvotiaReportPhotoSortOrder) {
        val list = meldungenSource.value ?: emptyList()
        val stages = selectedStages.value ?: emptySet()
        filterAndSortReports(list, order, stages)
    }

    private fun applySelectedStages(set: Set<SolvotiaReportStage>) {
        val list = meldungenSource.value ?: emptyList()
        val order = sortOrder.value ?: SolvotiaReportPhotoSortOrder.DEFAULT
        filterAndSortReports(list, order, set)
    }

    private fun filterAndSortReports(
        reports: List<CrowdsourcingMeldung>,
        sortOrder: SolvotiaReportPhotoSortOrder,
        filteredTypes: Set<SolvotiaReportStage>
    ) {
        // An empty set means no stage filter; a category with no matching stage never matches a
        // non-empty set.
        val filteredReports = if (filteredTypes.isNotEmpty()) {
            reports.filter { filteredTypes.contains(SolvotiaReportStage.fromCategory(it.category)) }
        } else {
            reports
        }
        // Cancelled for every order, so a DISTANCE sort still running cannot post after a TIME or
        // LIKES result.
        filterJob?.cancel()
        when (sortOrder) {
            SolvotiaReportPhotoSortOrder.TIME ->
                meldungenResult.value = filteredReports.sortedByDescending { it.timestamp }
            SolvotiaReportPhotoSortOrder.DISTANCE -> {
                filterJob?.cancel()
                filterJob = viewModelScope.launch {
                    try {
                        // Suspends inside the coroutine; on LoadException the error is only logged
                        // and meldungenResult keeps its previous list.
                        val location = locationService.getCurrentLocationDebugOrFavorite(
                            LocationPermissionHelper.requiredAccuracy(),
                            storageManager
                        )
                        // Nearest first by distanceTo in metres; postValue is used because this
                        // runs inside the coroutine.
                        meldungenResult.postValue(filteredReports.sortedBy { report ->
                            Location("").apply {
                                latitude = report.lat
                                longitude = report.lon
                            }.distanceTo(location)
                        })
                    } catch (e: LoadException) {
                        Log.e(TAG, e.message, e)
                    }
                }
            }
            SolvotiaReportPhotoSortOrder.LIKES ->
                // likes sorted including the local, not yet synchronized like changes
                meldungenResult.value = filteredReports.sortedByDescending {
                    // Adds the unsynced local change, e.g. likeCount 10 with a stored change of −1
                    // sorts as 9.
                    it.likeCount + (storageManager.likeCountChanges[it.meldungId] ?: 0)
                }
        }
    }

    /**
     * Keeps only reports whose category and auspraegung both map to known values. Own reports are
     * merged afterwards, so they are not checked here.
     */
    private fun filterValidReports(overview: CrowdsourcingOverview): CrowdsourcingOverview {
        val filteredMeldungen = overview.meldungen.filter { report ->
            SolvotiaReportStage.fromCategory(report.category) != null
                    && SolvotiaReportPlantPhase.fromAuspraegung(report.auspraegung) != null
        }
        return overview.copyWithMeldungen(overview, filteredMeldungen)
    }

    /**
     * Edits the overview's own list in place. Server entries whose id was reported are removed,
     * and server entries matching an own report are replaced by the stored version with the
     * server's likeCount. Own reports never seen in the server list are appended when newer than
     * overview.start and not deleted.
     */
    fun mergeOwnReports(overview: CrowdsourcingOverview): CrowdsourcingOverview {
        val ownReports =
            SolvotiaReportMapper.toCrowdsourcingMeldungs(storageManager.allOwnSolvotiaReports)
        // Copied before the loop, so it still holds every own id while ownReports shrinks below.
        val ownIds = ArrayList(ownReports.map { it.meldungId })
        val deletedIds = storageManager.allUserReportDeletions.map { it.meldungId }
        val reportedIds = storageManager.allUserReportReports.map { it.meldungId }
        val mutableMeldungen = overview.meldungen
        // Walks backwards so removeAt does not shift indices still to be visited.
        for (i in mutableMeldungen.indices.reversed()) {
            val report = mutableMeldungen[i]
            if (reportedIds.contains(report.meldungId)) {
                mutableMeldungen.removeAt(i)
                continue
            }
            if (ownIds.contains(report.meldungId)) {
                val ownReport = ownReports.first { it.meldungId == report.meldungId }
                val ownReportWithLikes = ownReport.copy(likeCount = report.likeCount)
                mutableMeldungen[i] = ownReportWithLikes
                // Removes the matched own report so it is not appended again after the loop.
                ownReports.removeAll { it.meldungId == ownReportWithLikes.meldungId }
            }
        }
        ownReports
            .filter { it.timestamp > overview.start && !deletedIds.contains(it.meldungId) }
            .forEach { mutableMeldungen.add(it) }
        return overview.copyWithMeldungen(overview, mutableMeldungen)
    }

    fun cancelOverviewRequest() {
        WeatherRequestScheduler.unschedule(overviewRequest)
    }

    /**
     * Sends the like or unlike from the IO dispatcher. Local state is changed only in the success
     * callback; no failure callback is set, so a failed request leaves storage untouched.
     */
    fun likePhoto(meldungId: Long, isLiked: Boolean) {
        viewModelScope.launch(Dispatchers.IO) {
            val deviceId = storageManager.deviceId
            val requestBody = LikeRequestBody(deviceId)
            val request = LikeRequest(ApiConfig.likeUrl(meldungId, isLiked), requestBody)
            val loader = JsonLoader(request, Unit::class.java)
            ImageTask<Unit, JsonLoader<Unit>>().apply {
                setSuccessCallback { _, _ ->
                    storageManager.setLikedReport(meldungId, isLiked)
                    val currentChange = storageManager.likeCountChanges[meldungId] ?: 0
                    val increment = if (isLiked) 1 else -1
                    // Clamped to −1..1: change 0 with a like gives 1, change 1 with another like
                    // stays 1, and change 1 with an unlike gives 0.
                    val newChange = (currentChange + increment).coerceIn(-1, 1)
                    storageManager.setLikeCountChange(meldungId, newChange)
                    // Re-runs the current filter and sort so a LIKES order reflects the new count.
                    val list = meldungenSource.value ?: emptyList()
                    val order = sortOrder.value ?: SolvotiaReportPhotoSortOrder.DEFAULT
                    val stages = selectedStages.value ?: emptySet()
                    filterAndSortReports(list, order, stages)
                }
                load(loader)
            }
        }
    }

    fun loadOverview() {
        // Only one overview request is kept scheduled at a time.
        overviewRequest?.let { WeatherRequestScheduler.unschedule(it) }
        val request = CacheHeaderJsonRequest(
            HttpRequest(ApiConfig.overviewUrl()),
            CrowdsourcingOverview::class.java
        )
        overviewRequest = request
        WeatherRequestScheduler.schedule2(
            request,
            { data, loader ->
                val merged = mergeOwnReports(filterValidReports(data))
                overviewLiveData.postValue(merged)
                // fresh data from the server already contains the local like changes
                if (loader is CachedFileLoader<*> && !loader.isLoadedFromCache()) {
                    storageManager.resetLikeCountChanges()
                }
            },
            { e -> errorLiveData.postValue(e) }
        )
    }

    fun clearError() {
        // Posted, so observers see null only after the next main-loop pass.
        errorLiveData.postValue(null)
    }

    /**
     * A report was just published from this device: the overview is loaded again, so the map and
     * the photos take the report in from the own stored reports (mergeOwnReports).
     */
    fun onReportPublished(report: CrowdsourcingMeldung) {
        // Reloading, rather than inserting the report directly, lets mergeOwnReports add it from
        // storage.
        isChanged = true
        loadOverview()
    }

    fun setPlantFilter(filter: SearchItemClickResult.PlantFilter?) {
        // Must be called on the main thread, as it sets value directly.
        plantFilterLiveData.value = filter
    }

    fun selectReport(report: CrowdsourcingMeldung) {
        reportLiveData.value = report
    }

    fun setSortOrder(order: SolvotiaReportPhotoSortOrder) {
        isChanged = true
        // Posted, so the mediator re-sorts asynchronously, unlike toggleStage, which sets the
        // value directly.
        sortOrderLiveData.postValue(order)
    }

    fun toggleStage(category: SolvotiaReportStage, isSelected: Boolean) {
        // Copies the current set so the previously emitted set is never mutated; adding an
        // existing stage or removing an absent one leaves the contents unchanged.
        val sets = selectedStages.value?.toMutableSet() ?: LinkedHashSet()
        if (isSelected) sets.add(category) else sets.remove(category)
        isChanged = true
        // Triggers applySelectedStages through the mediator.
        selectedStagesLiveData.value = sets
    }

    fun clearReport() {
        reportLiveData.value = null
    }
}
