/*
 * Loads the crowdsourcing overview through WeatherRequestScheduler, drops reports with unknown
 * category, attribute or additional attributes, merges the device's stored own reports into the
 * list and posts it to overview. overviewReports keeps only reports with a picture;
 * buildCategorySummaries derives one summary per category from it, and filteredReports is rebuilt
 * whenever that list, the sort order or the type filter changes. Sorting by time or likes
 * publishes at once, while sorting by distance first fetches a location in a coroutine. Likes are
 * sent on an IO coroutine and kept as local count deltas, which the likes sort adds to server
 * counts until a network load clears them.
 */
package app.userreport.ui

import android.app.Application
import android.util.Log
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import androidx.lifecycle.viewModelScope
import de.weldaro.ixvilin.controller.userreport.UserReportType
import de.weldaro.ixvilin.controller.userreport.UserReportTypeAdditionalAttribute
import de.weldaro.ixvilin.controller.userreport.UserReportTypeAttribute
import de.weldaro.ixvilin.controller.userreport.photos.filter.UserReportPhotoSortOrder
import de.weldaro.ixvilin.db.StorageManager
import de.weldaro.ixvilin.shared.crowdsourcing.CrowdsourcingMeldung
import de.weldaro.ixvilin.shared.crowdsourcing.CrowdsourcingOverview
import de.weldaro.ixvilin.util.CrowdsourcingSorting
import app.location2.LocationService
import app.permission.LocationPermissionHelper
import app.extensions.copyWithMeldungen
import app.extensions.getCurrentLocationDebugOrFavorite
import app.result.ApiConfig
import app.result.CacheHeaderJsonRequest
import app.result.WeatherRequestScheduler
import http.HttpRequest
import app.loader.CachedFileLoader
import app.loader.ImageTask
import app.loader.JsonLoader
import app.loader.LoadResult
import failure.LoadException
import requests.LikeRequest
import de.weldaro.ixvilin.controller.userreport.model.LikeRequestBody
import reportsummary.CategorySummary
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlin.math.max
import kotlin.math.min

class UserReportViewModel(application: Application) : AndroidViewModel(application) {
    /**
     * Set to true by setSortOrder and setCategorySelected; nothing in this class reads it or sets
     * it back to false.
     */
    var reportsChanged = false

    private val storageManager: StorageManager =
        StorageManager.getInstance(getApplication<Application>().applicationContext)
    private val locationSource =
        LocationService.getInstance(getApplication<Application>().applicationContext)
    /**
     * These three fields describe the last element of the own-report list that mergeOwnReports is
     * walking, refreshed by updateMostSevere after each element is removed. The lateinit field is
     * first read only after updateMostSevere has seen a non-empty list.
     */
    private var mostSevereTimestamp: Long = 0
    private lateinit var mostSevereOwnMeldung: CrowdsourcingMeldung
    private var mostSevereSeverity = 0
    private val _overview = MutableLiveData<CrowdsourcingOverview>()
    val overview: LiveData<CrowdsourcingOverview> = _overview

    /**
     * Starts with a value, so once filteredReports is active its sort-order source fires at once;
     * before any overview arrives, that pass filters an empty list.
     */
    private val _sortOrder = MutableLiveData(UserReportPhotoSortOrder.DEFAULT)
    val sortOrder: LiveData<UserReportPhotoSortOrder> = _sortOrder

    /**
     * Coroutine of the latest distance sort; filterAndSortReports cancels it at the start of every
     * pass, whatever the order.
     */
    private var filterJob: Job? = null
    private val _filteredTypes = MutableLiveData<Set<UserReportType>>()
    val filteredTypes: LiveData<Set<UserReportType>> = _filteredTypes
    /**
     * Recomputed from each new overview while one of the two mediators is observed; it has no
     * value before that.
     */
    private val overviewReports: LiveData<List<CrowdsourcingMeldung>> =
        overview.map { overview: CrowdsourcingOverview ->
            keepReportsWithImages(
                overview
            )
        }
    val filteredReports = MediatorLiveData<List<CrowdsourcingMeldung>>()
    val categorySummaries = MediatorLiveData<List<CategorySummary>>()
    private val _error = MutableLiveData<Exception?>()
    val error: LiveData<Exception?> = _error
    private var overviewRequest: CacheHeaderJsonRequest<CrowdsourcingOverview>? = null
    private val selectedReport = MutableLiveData<CrowdsourcingMeldung?>()

    /**
     * Each callback takes its own new value and reads the other two inputs from their current
     * values, using DEFAULT or an empty collection when unset, so any single change re-filters
     * with the full current state. overviewReports feeds both mediators, each through its own
     * observer.
     */
    init {
        filteredReports.addSource(
            overviewReports,
            FunctionObserver { list: List<CrowdsourcingMeldung> -> refilterReports(list) })
        filteredReports.addSource(
            sortOrder,
            FunctionObserver { order: UserReportPhotoSortOrder -> refilterWithSortOrder(order) })
        filteredReports.addSource(
            filteredTypes,
            FunctionObserver { filters: Set<UserReportType> -> refilterWithTypes(filters) })
        categorySummaries.addSource(
            overviewReports,
            FunctionObserver { list: List<CrowdsourcingMeldung> -> buildCategorySummaries(list) })
    }

    /**
     * Get the selected report.
     *
     * @return The currently selected report or `null` if none is selected.
     */
    fun getSelectedReport(): LiveData<CrowdsourcingMeldung?> = selectedReport
    /**
     * Sanitizing must come first: mergeOwnReports calls UserReportTypeAttribute.valueOf on every
     * server report, which throws on an unknown name, and sanitizeOverview yields a fresh mutable
     * list. postValue lets this run from any thread.
     */
    private fun publishOverview(overview: CrowdsourcingOverview, result: LoadResult<*>) {
        val sanitizedOverview = sanitizeOverview(overview)
        val combinedOverview = mergeOwnReports(sanitizedOverview)
        _overview.postValue(combinedOverview)

        // Only a loader that reports it was not loaded from cache clears the stored like-count
        // deltas, so the likes sort stops adding them to freshly loaded counts.
        if (result is CachedFileLoader<*> && !result.isLoadedFromCache) {
            storageManager.resetLikeCountChanges()
        }
    }

    private fun publishError(e: Exception) {
        _error.postValue(e)
    }

    /**
     * Takes the last element as the own report to place next; an empty list leaves the previous
     * values unchanged.
     */
    private fun updateMostSevere(ownCrowdsourcingMeldungen: ArrayList<CrowdsourcingMeldung>) {
        if (ownCrowdsourcingMeldungen.size > 0) {
            mostSevereOwnMeldung = ownCrowdsourcingMeldungen.last()
            mostSevereSeverity =
                UserReportTypeAttribute.valueOf(mostSevereOwnMeldung.auspraegung).severity
            mostSevereTimestamp = mostSevereOwnMeldung.timestamp
        }
    }

    /**
     * Groups reports by category in first-seen order, skips categories that are not UserReportType
     * names, and records the highest-severity known attribute plus the count of all reports in the
     * group, unknown attributes included. Example: X (severity 2), Y (severity 1), X (severity 3)
     * give [X: severity 3, count 2], [Y: severity 1, count 1].
     */
    private fun buildCategorySummaries(list: List<CrowdsourcingMeldung>) {
        val categories = LinkedHashMap<String, ArrayList<CrowdsourcingMeldung>>()

        for (m in list) {
            val reports = categories.computeIfAbsent(m.category) { ArrayList() }
            reports.add(m)
        }

        val summaries = ArrayList<CategorySummary>()
        for ((key, reports) in categories) {
            var type: UserReportType
            try {
                type = UserReportType.valueOf(key)
            } catch (iae: IllegalArgumentException) {
                continue
            }
            // Unknown attribute names are dropped. The list is sorted by descending ordinal, and
            // the strict > below keeps the first of equal severities, so a tie goes to the higher
            // ordinal.
            val attributes = reports
                .mapNotNull { r: CrowdsourcingMeldung ->
                    var ua: UserReportTypeAttribute? = null
                    try {
                        ua = UserReportTypeAttribute.valueOf(r.auspraegung)
                    } catch (ignored: IllegalArgumentException) {
                    }
                    ua
                }.sortedWith(
                    AttributeSeverityComparator()
                )
            var maxSeverity: UserReportTypeAttribute? = null
            for (a in attributes) {
                if (maxSeverity == null || a.severity > maxSeverity.severity) {
                    maxSeverity = a
                }
            }
            // A category whose reports all have unknown attributes gets no summary.
            if (maxSeverity == null) {
                continue
            }
            val summary = CategorySummary(type, maxSeverity, reports.size)
            summaries.add(summary)
        }
        categorySummaries.value = summaries
    }


    private fun refilterReports(list: List<CrowdsourcingMeldung>) {
        val order = sortOrder.value ?: UserReportPhotoSortOrder.DEFAULT
        val filters = filteredTypes.value ?: emptySet()
        filterAndSortReports(list, order, filters)
    }

    private fun refilterWithSortOrder(order: UserReportPhotoSortOrder) {
        val list = overviewReports.value ?: emptyList()
        val filters = filteredTypes.value ?: emptySet()
        filterAndSortReports(list, order, filters)
    }

    private fun refilterWithTypes(filters: Set<UserReportType>) {
        val list = overviewReports.value ?: emptyList()
        val order = sortOrder.value ?: UserReportPhotoSortOrder.DEFAULT
        filterAndSortReports(list, order, filters)
    }


    /** Filter all reports, such that only reports with images are included.  */
    private fun keepReportsWithImages(overview: CrowdsourcingOverview): List<CrowdsourcingMeldung> {
        // A server image needs a URL and a positive thumbnail width and height. An own report also
        // passes when the stored own report with the same meldungId has an image file; the stored
        // list is scanned once per own report.
        return overview.meldungen.filter { m ->
            val hasImage = ((m.imageUrl != null)
                    && m.imageThumbWidth > 0
                    && m.imageThumbHeight > 0)
            var hasFile = false
            if (m.isOwn) {
                val storedReport = storageManager.allOwnUserReports
                    .stream()
                    .filter { r -> r.meldungId == m.meldungId }
                    .findFirst()
                hasFile = (storedReport.isPresent() && storedReport.get().userReportImageFile != null)
            }
            hasImage || hasFile
        }.toList()
    }

    /**
     * An empty type set means no filtering. With filters set, a report whose category is not a
     * UserReportType name maps to null and is dropped. TIME and LIKES publish synchronously with
     * value, while DISTANCE posts later from a coroutine.
     */
    private fun filterAndSortReports(
        reports: List<CrowdsourcingMeldung>,
        sortOrder: UserReportPhotoSortOrder,
        filteredTypes: Set<UserReportType>
    ) {
        var reports = reports
        if (!filteredTypes.isEmpty()) {
            reports = reports.filter { m ->
                var type: UserReportType? = null
                try {
                    type = UserReportType.valueOf(m.category)
                } catch (ignored: IllegalArgumentException) {
                }
                type in filteredTypes
            }
        }

        filterJob?.cancel()
        when (sortOrder) {
            UserReportPhotoSortOrder.TIME -> {
                filteredReports.value = reports.sortedWith(ReportTimestampComparator())
            }

            UserReportPhotoSortOrder.DISTANCE -> {
                filterJob?.cancel()
                // cancel current running filtering job to avoid calculating unused values
                val toSort = reports
                // viewModelScope runs on the main dispatcher; the location lookup can suspend, and
                // the sorted snapshot is posted once it returns.
                filterJob = viewModelScope.launch {
                    try {
                        val accuracy = LocationPermissionHelper.requiredAccuracy()
                        val currentLocation =
                            locationSource.getCurrentLocationDebugOrFavorite(
                                accuracy,
                                storageManager
                            )
                        filteredReports.postValue(
                            toSort.sortedWith(ReportDistanceComparator(currentLocation))
                        )
                    } catch (e: LoadException) {
                        // TODO: handle error
                        // currently, not handled, so there is no error message displayed.
                        Log.e("filterAndSortReports", e.message, e)
                    }
                }
            }
            UserReportPhotoSortOrder.LIKES -> {
                // The effective count is the server likeCount plus the stored local delta, or 0
                // when none is stored; comparing c2 with c1 sorts descending. Example: 4 likes
                // with +1 gives 5 and ranks before 5 likes with -1, which gives 4.
                filteredReports.value =
                    reports.sortedWith { m1: CrowdsourcingMeldung, m2: CrowdsourcingMeldung ->
                        val c2 =
                            m2.likeCount + (storageManager.likeCountChanges[m2.meldungId] ?: 0)
                        val c1 =
                            m1.likeCount + (storageManager.likeCountChanges[m1.meldungId] ?: 0)
                        compareValues(c2, c1)
                    }
            }

        }
    }

    /**
     * Changes the given overview's meldungen list in place. Server reports the user has reported
     * are removed; own reports are popped from the end of their list and placed while the server
     * list is walked backwards, and any left over go to the front. Own reports marked deleted are
     * never inserted or prepended.
     */
    private fun mergeOwnReports(overview: CrowdsourcingOverview): CrowdsourcingOverview {
        val meldungen = overview.meldungen
        val ownMeldungen = CrowdsourcingSorting.toCrowdsourcingMeldungs(storageManager.allOwnUserReports)
        val reportedMeldungen = storageManager.allUserReportReports
            .map { report -> report.meldungId }
            .toSet()
        val deletedMeldungen = storageManager.allUserReportDeletions
            .map { report -> report.meldungId }
            .toSet()

        updateMostSevere(ownMeldungen)

        // Walking from the end means removeAt and add at index + 1 shift only entries already
        // visited.
        var index = meldungen.size - 1

        while (index >= 0) {
            val m = meldungen[index]
            val meldungId = m.meldungId
            if (reportedMeldungen.contains(meldungId)) {
                meldungen.removeAt(index)
                index--
                continue
            }
            // While own reports remain, the current one replaces this server report if it has the
            // same meldungId, or is inserted right after it if the server report is less severe,
            // or equally severe and older. The next own report is then checked against the same
            // server report.
            if (ownMeldungen.size > 0) {
                val severity = UserReportTypeAttribute.valueOf(m.auspraegung).severity
                var replace = mostSevereOwnMeldung.meldungId == meldungId
                var keepOwn = (severity == mostSevereSeverity && m.timestamp < mostSevereTimestamp)
                        || severity < mostSevereSeverity
                // Example: server list [S1 severity 1, S2 severity 3] and one own report O of
                // severity 2. At S2 nothing happens, since 3 is not below 2; at S1, 1 < 2, so O
                // goes in after it, giving [S1, O, S2].
                while ((replace || keepOwn) && ownMeldungen.size > 0) {
                    if (replace) {
                        mostSevereOwnMeldung = mostSevereOwnMeldung
                            .copy(
                                likeCount = meldungen[index].likeCount
                            )
                        // the most severe meldung is the one to replace,
                        // add like count from crowdsourcing meldung
                        meldungen[index] = mostSevereOwnMeldung
                    } else if (!deletedMeldungen.contains(mostSevereOwnMeldung.meldungId)) {
                        // Several inserts at index + 1 put each later one nearer the server
                        // report, ahead of those inserted before it.
                        meldungen.add(index + 1, mostSevereOwnMeldung)
                    }
                    // A deleted own report is popped as well, so it is dropped rather than placed
                    // later.
                    ownMeldungen.removeAt(ownMeldungen.size - 1)
                    updateMostSevere(ownMeldungen)
                    replace = mostSevereOwnMeldung.meldungId == meldungId
                    keepOwn = (severity == mostSevereSeverity && m.timestamp < mostSevereTimestamp) || severity < mostSevereSeverity
                }
            }
            index--
        }
        // Own reports not placed during the walk are kept only if newer than overview.start and
        // not deleted, then prepended in their list order.
        val toAppend = ownMeldungen
            .filter { r ->
                (r.timestamp > overview.start
                        && !deletedMeldungen.contains(r.meldungId))
            }
        meldungen.addAll(0, toAppend)
        return overview.copyWithMeldungen(overview, meldungen)
    }

    /**
     * Remove reports with unknown category or attribute and unknown additional attributes.
     *
     * @param overview The overview.
     * @return A copy with only known categories
     */
    private fun sanitizeOverview(overview: CrowdsourcingOverview): CrowdsourcingOverview {
        // Reports with an unknown category or attribute are dropped, and each kept report is
        // copied with only the additional attributes that are UserReportTypeAdditionalAttribute
        // names. mapTo(ArrayList()) gives a fresh mutable list.
        val reports = overview.meldungen
            .filter { m ->
                var unknownCategory = true
                var unknownAttribute = true
                try {
                    UserReportType.valueOf(m.category)
                    unknownCategory = false
                } catch (ignored: IllegalArgumentException) {
                }
                try {
                    UserReportTypeAttribute.valueOf(m.auspraegung)
                    unknownAttribute = false
                } catch (ignored: IllegalArgumentException) {
                }
                !unknownCategory && !unknownAttribute
            }
            .mapTo(ArrayList()) { m ->
                val conditions = m.zusatzAttribute
                    .filter { c ->
                        try {
                            UserReportTypeAdditionalAttribute.valueOf(c)
                            return@filter true
                        } catch (ignore: IllegalArgumentException) {
                        }
                        false
                    }
                m.copy(
                    zusatzAttribute =
                        ArrayList(conditions)
                )
            }
        return overview.copyWithMeldungen(overview, reports)
    }

    /**
     * Any earlier request is removed from the scheduler before the new one is scheduled and stored
     * for cancelLoad. Success goes through publishOverview and failure through publishError.
     */
    fun loadOverview() {
        if (overviewRequest != null) {
            WeatherRequestScheduler.unschedule(overviewRequest)
        }

        val request = CacheHeaderJsonRequest<CrowdsourcingOverview>(
            HttpRequest(ApiConfig.overviewUrl()),
            CrowdsourcingOverview::class.java
        )
        overviewRequest = request
        WeatherRequestScheduler.schedule2(
            request,
            { data, result -> publishOverview(data, result) },
            { e -> publishError(e) }
        )
    }

    fun cancelLoad() {
        WeatherRequestScheduler.unschedule(overviewRequest)
    }

    /**
     * A report this device just sent (already stored as an own report): the overview shown is
     * merged again with the own reports, so it appears without a reload.
     */
    fun addOwnReport(report: CrowdsourcingMeldung) {
        val current = _overview.value ?: return
        // Merges again only when the report's id is not yet in the list; the merge reads all own
        // reports from storage rather than using the argument. It uses value, so it must be called
        // on the main thread.
        if (current.meldungen.none { it.meldungId == report.meldungId }) {
            _overview.value = mergeOwnReports(current)
        }
    }

    fun clearError() {
        _error.postValue(null)
    }

    fun selectReport(report: CrowdsourcingMeldung) {
        selectedReport.value = report
    }

    fun clearSelectedReport() {
        selectedReport.value = null
    }

    fun setSortOrder(order: UserReportPhotoSortOrder) {
        reportsChanged = true
        _sortOrder.postValue(order)
    }

    /**
     * Works on a copy, so the set held by filteredTypes is never changed in place. Deselecting the
     * last category leaves an empty set, which filterAndSortReports treats as no filter.
     */
    fun setCategorySelected(category: UserReportType, isSelected: Boolean) {
        val newFilters = filteredTypes.value?.toMutableSet() ?: LinkedHashSet()
        if (isSelected) {
            newFilters.add(category)
        } else {
            newFilters.remove(category)
        }
        reportsChanged = true
        _filteredTypes.value = newFilters
    }

    /**
     * On success the liked flag is stored and the local delta moves by one, clamped to [-1, 1]: a
     * delta of 1 liked again stays 1, and a delta of 0 unliked becomes -1. The current list is
     * then filtered and sorted again so the likes order uses the new delta.
     */
    fun likePhoto(meldungId: Long, liked: Boolean) {
        viewModelScope.launch(Dispatchers.IO) {
            val deviceId = storageManager.deviceId
            val json = LikeRequestBody(deviceId)

            val likeRequest: LikeRequest = LikeRequest(
                ApiConfig.likeUrl(meldungId, liked),
                json
            )

            val loader = JsonLoader(
                likeRequest, Unit::class.java
            )
            val imageTask = ImageTask<Unit, JsonLoader<Unit>>()
            imageTask.setSuccessCallback { _, _ ->
                storageManager.setLikedReport(meldungId, liked)
                val change = storageManager.likeCountChanges[meldungId] ?: 0
                storageManager.setLikeCountChange(
                    meldungId,
                    max(-1, min(1, if (liked) change + 1 else change - 1))
                )
                filterAndSortReports(
                    overviewReports.value ?: emptyList(),
                    sortOrder.value ?: UserReportPhotoSortOrder.DEFAULT,
                    filteredTypes.value ?: emptySet()
                )
            }
            imageTask.load(loader)
        }
    }

    override fun onCleared() {
        super.onCleared()
    }

}
