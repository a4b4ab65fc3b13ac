/*
 * Groups events under one app ID for EventBatchJsonAdapter to serialize. It also renders the batch
 * as delimited text, numbering events from 1 and embedding each event's own toString.
 */
package ch.ubique.android.telmeto.models

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
internal data class EventBatch(val appId: String, val events: List<Event>) {

    override fun toString(): String {
        return buildString {
            appendLine("--- Batch start ---")
            appendLine("App ID: $appId")
            appendLine("Events:")
            events.forEachIndexed { index, event -> this.appendLine("# ${index + 1}\n$event") }
            append("--- Batch end ---")
        }
    }
}
