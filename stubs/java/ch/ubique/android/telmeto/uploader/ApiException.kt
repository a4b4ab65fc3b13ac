/*
 * Stand-in for ch.ubique.android.telmeto.uploader.ApiException from the maker's TelmeTo analytics
 * library, which no registry serves. Written from its caller
 * (ch/ubique/android/telmeto/worker/EventBatchUploadWorker.kt, which reports "[NE] SR-" +
 * rec.httpCode): the server answered an upload with an error status.
 */
package ch.ubique.android.telmeto.uploader

class ApiException(val rec: Record) : Exception("Upload failed with HTTP ${rec.httpCode}") {

    /** What the server answered. */
    data class Record(val httpCode: Int)
}
