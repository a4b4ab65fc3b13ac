/*
 * Uploads event batches in the background through WorkManager and records a short code for the
 * last failure. buildRequest puts the app id, base URL and a mode flag into a one-time request
 * that waits for a network connection. When the worker runs, it builds its uploader from that base
 * URL and from the options in TelmeTo. In pending mode it sends each batch returned by
 * copyBatches; otherwise it first turns the current events into one new batch. A batch leaves
 * storage only after its upload succeeds, and each failure overwrites the stored error.
 */
package ch.ubique.android.telmeto.worker

import android.content.Context
import android.content.pm.ApplicationInfo
import android.util.Log
import androidx.work.Constraints
import androidx.work.CoroutineWorker
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkRequest
import androidx.work.WorkerParameters
import androidx.work.workDataOf
import telmeto.TelmeTo
import ch.ubique.android.telmeto.models.EventBatch
import app.insights.storage.TelmeToStore
import app.insights.storage.EventStorage
import ch.ubique.android.telmeto.uploader.ApiException
import ch.ubique.android.telmeto.uploader.EventUploader
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import retrofit2.HttpException

internal class EventBatchUploadWorker(context: Context, workerParameters: WorkerParameters) :
    CoroutineWorker(context, workerParameters) {

    private val errorStore = TelmeToStore(context)
    private val batchStore = EventStorage.getOrCreate(context)
    private val uploader: EventUploader
    /**
     * Read from the application flags; it only decides whether an uploaded batch is written to the
     * debug log.
     */
    private val debuggable: Boolean = (context.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0

    init {
        val options = TelmeTo.options
        val userAgent = "Android/" + options.appId + "-" + options.appVersion + "-" + options.buildNumber

        // requireNotNull throws if the base URL is absent, so the worker can't be built without
        // it; buildRequest always supplies one.
        val baseUrl = requireNotNull(inputData.getString(ARG_BASE_URL))
        uploader = EventUploader(
            baseUrl,
            userAgent
        )
    }

    override suspend fun doWork(): Result {
        return try {
            // A missing app id ends the work as failed without recording an error code.
            val appId = inputData.getString(ARG_APP_ID) ?: return Result.failure()
            val usePendingBatches = inputData.getBoolean(ARG_PENDING_BATCHES, false)
            if (usePendingBatches) {
                val pendingBatches = batchStore.copyBatches()
                for ((uniqueId, batch) in pendingBatches) {
                    // Upload errors are caught inside sendBatch, so one failed batch does not stop
                    // the later ones from being tried.
                    sendBatch(uniqueId, batch)
                }
            } else {
                val uniqueIdAndPendingBatch =
                    batchStore.createBatchFromCurrentEvents(appId) ?: return Result.success()
                val (uniqueId, batch) = uniqueIdAndPendingBatch
                sendBatch(uniqueId, batch)
            }
            Result.success()
        } catch (e: Exception) {
            storeError(e)
            Result.failure()
        }
    }

    private suspend fun sendBatch(uuid: String, batch: EventBatch) {
        try {
            uploader.upload(batch)
            // The pending batch is dropped only once it was uploaded; a failed one stays for the
            // next upload of the pending batches
            batchStore.removePendingBatch(uuid)
            if (debuggable) {
                Log.d("Event Debugging", batch.toString())
            }
        } catch (e: Exception) {
            // The error is recorded and swallowed, so doWork still returns success and the batch
            // stays in storage.
            storeError(e)
        }
    }

    // Records a short error code and the time it occurred
    private fun storeError(e: Exception) {
        // Network errors get an "[NE]" prefix and all others "[GE]"; for example, HTTP 503 gives
        // "[NE] HTTP-503" and an IllegalStateException gives "[GE] IllegalStateException".
        val code = when (e) {
            is HttpException -> "[NE] HTTP-" + e.code()
            is UnknownHostException -> "[NE] DNS"
            is SocketTimeoutException -> "[NE] SOCKTOUT"
            is ConnectException -> "[NE] CONNEXC"
            is ApiException -> "[NE] SR-" + e.rec.httpCode
            else -> "[GE] " + e.javaClass.simpleName
        }
        // Only the latest error is kept; each call replaces the code and the time together.
        errorStore.lastErrorCode = code
        errorStore.lastErrorTimestamp = System.currentTimeMillis()
    }

    companion object {
        private const val ARG_APP_ID = "ARG_APP_ID"
        private const val ARG_BASE_URL = "ARG_BASE_URL"
        private const val ARG_PENDING_BATCHES = "ARG_PENDING_BATCHES"
        /**
         * The NetworkType.CONNECTED constraint holds the work back until a connection is
         * available.
         */
        fun buildRequest(
            appId: String,
            baseUrl: String,
            sendPendingBatches: Boolean
        ): WorkRequest = OneTimeWorkRequestBuilder<EventBatchUploadWorker>()
            .setInputData(
                workDataOf(
                    ARG_APP_ID to appId,
                    ARG_BASE_URL to baseUrl,
                    ARG_PENDING_BATCHES to sendPendingBatches
                )
            )
            .setConstraints(
                Constraints.Builder()
                    .setRequiredNetworkType(NetworkType.CONNECTED)
                    .build()
            )
            .build()
    }
}
