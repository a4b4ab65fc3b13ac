/*
 * Models one telemetry event as a key, a timestamp in epoch milliseconds, string tags and four
 * typed field maps, with factory methods for the appOpen, appUsage and uploadError events. Moshi
 * reads and writes it through EventJsonAdapter. Its toString renders indented text that
 * EventBatch.toString embeds for each event.
 */
package ch.ubique.android.telmeto.models

import com.squareup.moshi.JsonClass
import java.time.Instant

@JsonClass(generateAdapter = true)
internal data class Event(
    val timestamp: Long = System.currentTimeMillis(),
    val key: String,
    val tags: Map<String, String> = mapOf(),
    val stringFields: Map<String, String> = mapOf(),
    val intFields: Map<String, Long> = mapOf(),
    val doubleFields: Map<String, Double> = mapOf(),
    val booleanFields: Map<String, Boolean> = mapOf()
) {
    companion object EventFactory {
        fun appOpen(): Event {
            return Event(key = "appOpen")
        }

        /**
         * appOpenCount is widened to Long because intFields holds only Long values.
         */
        fun appUsage(appOpenCount: Int, foregroundDuration: Long): Event {
            return Event(
                key = "appUsage",
                intFields = mapOf(
                    "foregroundDuration" to foregroundDuration,
                    "appOpenCount" to appOpenCount.toLong()
                )
            )
        }

        /**
         * Unlike the other factories, the timestamp is the given error time rather than the
         * creation time.
         */
        fun uploadError(errorCode: String, errorTimestamp: Long): Event {
            return Event(
                timestamp = errorTimestamp,
                key = "uploadError",
                stringFields = mapOf("errorCode" to errorCode)
            )
        }
    }

    override fun toString(): String {
        // When a name appears in several maps, the later map wins, so a name in both stringFields
        // and booleanFields prints only the Boolean value.
        val allFields = stringFields + intFields + doubleFields + booleanFields
        val allFieldsFlattened = allFields.entries.map { "${it.key}: ${it.value}" }
        val allTagsFlattened = tags.entries.map { "${it.key}: ${it.value}" }

        return buildString {
            this.appendLine("\tKey: $key - Date: ${Instant.ofEpochMilli(timestamp)}")
            if (allTagsFlattened.isNotEmpty()) {
                this.appendLine("\tTags:\n\t\t${allTagsFlattened.joinToString("\n\t\t")}")
            }
            if (allFieldsFlattened.isNotEmpty()) {
                this.appendLine("\tFields:\n\t\t${allFieldsFlattened.joinToString("\n\t\t")}")
            }
        }
    }
}
