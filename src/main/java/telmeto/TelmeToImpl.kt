/*
 * Records analytics events into EventStorage and uploads them in batches through WorkManager,
 * driven by the process lifecycle. When the process comes to the foreground it records usage,
 * app-open and stored upload-error events. When it goes to the background it adds the time spent
 * in the foreground to the counters and enqueues an upload worker. Each event is handled on a
 * background coroutine, with at most one active job per key. Non-instant sample rates go through
 * BackdateGenerator, starting from the later of the key's last stored send time and the start of
 * the active-user window, with TelmeToStore holding the shared counters and per-key timestamps.
 */
package telmeto

import android.content.Context
import android.os.Build
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.work.WorkManager
import backdating.BackdateGenerator
import ch.ubique.android.telmeto.models.Event
import ch.ubique.android.telmeto.models.EventSampleRate
import ch.ubique.android.telmeto.worker.EventBatchUploadWorker
import fields.Field
import app.insights.storage.TelmeToStore
import app.insights.storage.EventStorage
import timeutils.toInstant
import time.toZonedDateTime
import java.time.Instant
import java.time.ZoneOffset
import java.time.ZonedDateTime
import java.time.temporal.ChronoUnit
import java.util.concurrent.ConcurrentHashMap
import kotlin.math.max
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

internal class TelmeToImpl(
    context: Context,
    val options: TelmeToOptions,
    private var enabled: Boolean
) {

    /**
     * Has its own Job on the Default dispatcher, so tracking and storage init run off the caller's
     * thread; nothing in this class cancels it.
     */
    private val scope = CoroutineScope(Dispatchers.Default + Job())

    private val workManager: WorkManager = WorkManager.getInstance(context)

    private val userState: TelmeToStore = TelmeToStore(context)

    private val eventRepository: EventStorage = EventStorage.getOrCreate(context)

    /**
     * Maps each event key to its running job, so a second call for a key whose job is still active
     * is dropped, not queued. It is a ConcurrentHashMap because caller threads and coroutines both
     * touch it.
     */
    private val pendingJobs: MutableMap<String, Job> = ConcurrentHashMap()

    // MARK: - Lifecycle

    private val lifecycleObserver = object : DefaultLifecycleObserver {
        // ProcessLifecycleOwner calls this when the app as a whole starts, not when a single
        // activity does.
        override fun onStart(owner: LifecycleOwner) {
            handleForeground()
        }

        override fun onStop(owner: LifecycleOwner) {
            scheduleUpload()
        }
    }

    /**
     * The observer is registered at once, while storage init runs on the scope without being
     * awaited.
     */
    init {
        registerLifecycleObserver()
        scope.launch {
            eventRepository.init()
        }
    }

    /**
     * When enabled is false, no lifecycle callbacks reach this instance, so no usage, open or
     * upload scheduling happens.
     */
    private fun registerLifecycleObserver() {
        val lifecycle = ProcessLifecycleOwner.get().lifecycle
        if (enabled) {
            lifecycle.addObserver(lifecycleObserver)
        } else {
            lifecycle.removeObserver(lifecycleObserver)
        }
    }

    /**
     * Example: a stop at 10:00 and a start at 10:10 gives 600000 ms, which is not above 900000, so
     * no AppOpen is recorded and the count stays. A start at 10:20 gives 1200000 ms, so one
     * AppOpen is recorded. The usage event is tracked with the counts as they were before this
     * increment.
     */
    private fun handleForeground() {
        val currentTimestamp = System.currentTimeMillis()
        val lastAppStop = userState.lastAppStop
        userState.lastAppStart = currentTimestamp

        // App usage event
        trackEventInternal(
            Event.appUsage(userState.appOpenCount, userState.foregroundDuration),
            sampleRate = EventSampleRate.WEEKLY,
            accumulated = true,
        )

        // Only record an 'AppOpen' if the minimum backdating interval has passed since the last 'AppStop'
        if (currentTimestamp - lastAppStop > BACKDATE_INTERVAL) {
            trackEventInternal(Event.appOpen())
            synchronized(userState) {
                userState.appOpenCount = userState.appOpenCount + 1
            }
        }

        // Report last upload error if available
        val lastErrorCode = userState.lastErrorCode
        val lastErrorTimestamp = userState.lastErrorTimestamp
        // The error is reported only when both values are stored, and it is cleared at once so the
        // next foreground does not report it again.
        if (lastErrorCode != null && lastErrorTimestamp != null) {
            trackEventInternal(Event.uploadError(lastErrorCode, lastErrorTimestamp))
            userState.lastErrorCode = null
            userState.lastErrorTimestamp = null
        }
    }

    /**
     * Example: a start at 10:00:00 and a stop at 10:05:00 adds 300000 ms to foregroundDuration.
     * The max keeps a start time later than now from making the total smaller.
     */
    private fun scheduleUpload() {
        val currentTimestamp = System.currentTimeMillis()
        userState.lastAppStop = currentTimestamp

        val elapsed = max(0L, currentTimestamp - userState.lastAppStart)
        synchronized(userState) {
            userState.foregroundDuration = userState.foregroundDuration + elapsed
        }

        val request = EventBatchUploadWorker.buildRequest(options.appId, options.baseUrl, false)
        workManager.enqueue(request)
    }

    // MARK: - Event tracking

    fun trackEvent(
        key: String,
        sampleRate: EventSampleRate,
        fields: List<Field<*>>,
        tags: Map<String, String>,
        skipInitialBackdate: Boolean
    ) {
        // Fields are split by subclass into maps. A key repeated within one type keeps its last
        // value, and subclasses not listed here are dropped.
        trackEventInternal(
            Event(
                key = key,
                stringFields = fields.filterIsInstance<Field.StringField>().associate { it.key to it.value },
                intFields = fields.filterIsInstance<Field.IntField>().associate { it.key to it.value },
                doubleFields = fields.filterIsInstance<Field.DoubleField>().associate { it.key to it.value },
                booleanFields = fields.filterIsInstance<Field.BooleanField>().associate { it.key to it.value },
                tags = tags
            ),
            sampleRate = sampleRate,
            skipInitialBackdate = skipInitialBackdate
        )
    }

    /**
     * Internal method to track an event.
     * @param event event to track.
     * @param sampleRate optional modifier to decide whether the event should be recorded in intervals.
     * @param skipInitialBackdate set to true if no backdating is wanted yet, but you still want to create the first record right away
     * @param accumulated set to true if the event carries accumulated counters that are reset once recorded
     */
    private fun trackEventInternal(
        event: Event,
        sampleRate: EventSampleRate = EventSampleRate.INSTANT,
        skipInitialBackdate: Boolean = false,
        accumulated: Boolean = false
    ) {
        // This check runs before the enabled check, so a rate whose minActiveUserTimePeriod is
        // equal to or above activeUserTimePeriod throws even when tracking is off.
        require(options.activeUserTimePeriod > sampleRate.minActiveUserTimePeriod) {
            "Using a sample rate with higher interval than the active user time period can lead to backdating issues"
        }

        if (!enabled) {
            return
        }

        // There is already a pending call to track this event, so let's just wait for it to finish.
        if (pendingJobs[event.key]?.isActive == true) {
            return
        }

        // A job that throws never reaches the removal below. It stops being active, though, so the
        // next call for that key still runs.
        pendingJobs[event.key] = scope.launch {
            val withDeviceInfo = withDeviceInfo(event)
            if (sampleRate == EventSampleRate.INSTANT) {
                eventRepository.addEvent(withDeviceInfo)
            } else {
                if (accumulated) {
                    trackEventWithBackdatingAccumulated(withDeviceInfo, sampleRate, skipInitialBackdate)
                } else {
                    trackEventWithBackdating(withDeviceInfo, sampleRate, skipInitialBackdate)
                }
            }

            pendingJobs.remove(event.key)
        }
    }

    private suspend fun trackEventWithBackdating(
        event: Event,
        sampleRate: EventSampleRate,
        skipInitialBackdate: Boolean
    ) {
        // The lower bound for generated dates; see computeBackdateTime.
        val maxBackdateFrom = computeBackdateTime(event.key)
        // True only when this key has never been stored, i.e. first sighting.
        val isFirstSighting = userState.getLastEventSendTimestamp(event.key) == 0L

        val generatedBackdates = BackdateGenerator.generateBackdates(
            referenceDate = event.timestamp.toInstant(),
            sampleRate = sampleRate,
            backdateFrom = maxBackdateFrom,
            includeInitial = isFirstSighting
        )

        // On a first sighting with skipInitialBackdate, nothing is stored. The last generated date
        // is still saved below, so later calls backdate only from there.
        if (!(isFirstSighting && skipInitialBackdate)) {
            val backdatedEvents = generatedBackdates.map {
                event.copy(timestamp = it)
            }
            eventRepository.addEvents(backdatedEvents)
        }

        // If no dates were generated, the stored timestamp is left unchanged and the next call
        // starts from the same point.
        generatedBackdates.lastOrNull()?.let {
            userState.setLastEventSendTimestamp(event.key, it)
        }
    }

    private suspend fun trackEventWithBackdatingAccumulated(
        event: Event,
        sampleRate: EventSampleRate,
        skipInitialBackdate: Boolean
    ) {
        val maxBackdateFrom = computeBackdateTime(event.key)

        val generatedBackdates = BackdateGenerator.generateBackdates(
            referenceDate = event.timestamp.toInstant(),
            sampleRate = sampleRate,
            backdateFrom = maxBackdateFrom,
        )

        // Example: with three dates, the first record keeps appOpenCount 4 and foregroundDuration
        // 600000, and the other two get both counters set to 0. They replace all other int fields.
        val backdatedEvents = generatedBackdates.mapIndexed { index, dateTime ->
            // The first event keeps the accumulated fields
            if (index == 0) {
                event.copy(
                    timestamp = dateTime
                )
            } else {
                event.copy(
                    timestamp = dateTime,
                    // No need to accumulate further on backdated events.
                    intFields = mapOf("foregroundDuration" to 0L, "appOpenCount" to 0L)
                )
            }
        }

        if (backdatedEvents.isNotEmpty()) {
            // Counters are reset only when at least one record was generated; otherwise they keep
            // accumulating until the next interval. Only what the record reports is taken off, so
            // an open or a duration added since the record was made stays for the next one.
            synchronized(userState) {
                // Example: the record reports 4 opens, and one more open raised the count to 5 in
                // the meantime, so 5 - 4 leaves 1 for the next record.
                userState.appOpenCount = userState.appOpenCount - (event.intFields["appOpenCount"] ?: 0L).toInt()
                userState.foregroundDuration = userState.foregroundDuration - (event.intFields["foregroundDuration"] ?: 0L)
            }
            // The stored timestamp is read before it is updated below, so a zero here still means
            // a first sighting.
            if (!(userState.getLastEventSendTimestamp(event.key) == 0L && skipInitialBackdate)) {
                eventRepository.addEvents(backdatedEvents)
            }
            backdatedEvents.last().let {
                userState.setLastEventSendTimestamp(it.key, it.timestamp)
            }
        }
    }

    /**
     * Because the right side of + wins, these device tags override caller tags that use the same
     * keys.
     */
    private fun withDeviceInfo(event: Event): Event {
        val infoTags = mapOf(
            "os" to "Android",
            "osVersion" to osVersion,
            "appVersion" to options.appVersion,
            "deviceType" to Build.MANUFACTURER + " " + Build.MODEL
        )
        return event.copy(tags = event.tags + infoTags)
    }

    /**
     * Example: with activeUserTimePeriod 30 and now at 15:40 UTC on day D, the window starts at
     * midnight UTC of D minus 30. A never-stored key reads 0 for its last send time, so the window
     * start is used.
     */
    private fun computeBackdateTime(eventKey: String): ZonedDateTime {
        val userActivityBackdateTimestamp = ZonedDateTime
            .now(ZoneOffset.UTC)
            .minusDays(options.activeUserTimePeriod.toLong())
            .truncatedTo(ChronoUnit.DAYS)
            .toInstant().toEpochMilli()

        val lastTimeSeen = userState.getLastEventSendTimestamp(eventKey)

        val maxBackdateFromTimestamp = Instant.ofEpochMilli(
            kotlin.math.max(lastTimeSeen, userActivityBackdateTimestamp)
        )

        return maxBackdateFromTimestamp.toZonedDateTime(ZoneOffset.UTC)
    }

    companion object {

        private val osVersion = "Android-${Build.VERSION.SDK_INT}"

        /**
         * 15 minutes is 900000 ms, the smallest gap between a stop and a start that counts as a
         * new AppOpen.
         */
        private val BACKDATE_INTERVAL = 15.toDuration(DurationUnit.MINUTES).inWholeMilliseconds
    }
}
