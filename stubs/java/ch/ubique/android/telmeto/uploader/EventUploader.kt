/*
 * Stand-in for ch.ubique.android.telmeto.uploader.EventUploader from the maker's TelmeTo analytics
 * library, which no registry serves. Written from its caller
 * (ch/ubique/android/telmeto/worker/EventBatchUploadWorker.kt): POSTs one batch as JSON (the
 * Moshi adapters of ch.ubique.android.telmeto.models) to the insights base URL, with the given
 * User-Agent; an answer other than 2xx throws ApiException, network failures throw their IOException.
 */
package ch.ubique.android.telmeto.uploader

import ch.ubique.android.telmeto.models.EventBatch
import com.squareup.moshi.Moshi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody

internal class EventUploader(private val baseUrl: String, private val userAgent: String) {

    private val client = OkHttpClient()

    private val batchAdapter = Moshi.Builder().build().adapter(EventBatch::class.java)

    suspend fun upload(batch: EventBatch) = withContext(Dispatchers.IO) {
        val request = Request.Builder()
            .url(baseUrl)
            .header("User-Agent", userAgent)
            .post(batchAdapter.toJson(batch).toRequestBody(JSON))
            .build()
        client.newCall(request).execute().use { response ->
            if (!response.isSuccessful) {
                throw ApiException(ApiException.Record(response.code))
            }
        }
    }

    private companion object {
        val JSON = "application/json; charset=utf-8".toMediaType()
    }
}
