/*
 * Converts an EventBatch to and from a JSON object with the fields appId and events. The string
 * goes through Moshi's String adapter, and the list goes through a List<Event> adapter that hands
 * each element to EventJsonAdapter. On reading, both fields are required: a JSON null or an absent
 * field throws a JsonDataException, and unknown names are skipped.
 */
package ch.ubique.android.telmeto.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.`internal`.Util.missingProperty
import com.squareup.moshi.`internal`.Util.unexpectedNull

internal class EventBatchJsonAdapter(
    moshi: Moshi
) : JsonAdapter<EventBatch>() {

    /**
     * selectName returns an index into this list, so the order must match the when branches in
     * fromJson.
     */
    private val options = JsonReader.Options.of("appId", "events")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "appId")

    private val eventsAdapter = moshi.adapter<List<Event>>(
        Types.newParameterizedType(List::class.java, Event::class.java), emptySet(), "events")

    override fun fromJson(reader: JsonReader): EventBatch {
        var appId: String? = null
        var events: List<Event>? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    appId = stringAdapter.fromJson(reader) ?: throw unexpectedNull("appId", "appId", reader)
                }
                1 -> {
                    events = eventsAdapter.fromJson(reader) ?: throw unexpectedNull("events", "events", reader)
                }
                -1 -> {
                    // Unknown names and their values are skipped, so extra fields in the JSON do
                    // not fail parsing.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        return EventBatch(
            appId = appId ?: throw missingProperty("appId", "appId", reader),
            events = events ?: throw missingProperty("events", "events", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: EventBatch?) {
        // A null batch is rejected; callers that need to write null must wrap the adapter with
        // nullSafe().
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("appId")
        stringAdapter.toJson(writer, value_.appId)
        writer.name("events")
        eventsAdapter.toJson(writer, value_.events)
        writer.endObject()
    }

    override fun toString(): String {
        return buildString(32) {
            append("GeneratedJsonAdapter(")
            append("EventBatch")
            append(')')
        }
    }
}
