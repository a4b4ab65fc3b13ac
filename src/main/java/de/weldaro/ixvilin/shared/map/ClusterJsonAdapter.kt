/*
 * Converts Cluster values to and from JSON objects with five keys, including a nested list of
 * history entries. Long, Coordinate and int values each go through their own Moshi adapter, and
 * the int adapter is shared by direction and level. The history list uses an adapter requested for
 * ArrayList of ClusterHistory. Reading fills nullable locals, rejects explicit nulls, skips
 * unknown keys, and throws for any key still absent after the object closes.
 */
package de.weldaro.ixvilin.shared.map

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util as JsonErrors
import java.util.Collections as EmptySets

internal class ClusterJsonAdapter(moshi: Moshi) : JsonAdapter<Cluster>() {
    /**
     * Positions 0 to 4 here are the branch numbers in fromJson, so reorder both together.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "coordinate",
            "direction", "level", "history")

    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType!!, EmptySets.emptySet(), "id")

    private val coordinateAdapter: JsonAdapter<Coordinate> = moshi.adapter(Coordinate::class.java, EmptySets.emptySet(),
            "coordinate")

    /**
     * The name direction only labels the request; level uses the same adapter.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType!!, EmptySets.emptySet(), "direction")

    /**
     * Requested as a parameterized type because ArrayList::class.java alone would lose the element
     * type ClusterHistory to erasure.
     */
    private val arrayListOfClusterHistoryAdapter: JsonAdapter<ArrayList<ClusterHistory>> =
            moshi.adapter(Types.newParameterizedType(ArrayList::class.java, ClusterHistory::class.java), EmptySets.emptySet(), "history")

    /**
     * Capacity 29 fits GeneratedJsonAdapter(Cluster) exactly: 21 + 7 + 1.
     */
    override fun toString(): String = buildString(29) {
        append("GeneratedJsonAdapter(").append("Cluster")
        append(')')
    }

    override fun fromJson(reader: JsonReader): Cluster {
        reader.beginObject()
        var id: Long? = null
        var coordinate: Coordinate? = null
        var direction: Int? = null
        var level: Int? = null
        var history: ArrayList<ClusterHistory>? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown property: skip name and value
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> id = longAdapter.fromJson(reader) ?: throw JsonErrors.unexpectedNull("id", "id", reader)
                1 -> coordinate = coordinateAdapter.fromJson(reader) ?: throw JsonErrors.unexpectedNull("coordinate",
                        "coordinate", reader)
                2 -> direction = intAdapter.fromJson(reader) ?: throw JsonErrors.unexpectedNull("direction", "direction",
                        reader)
                3 -> level = intAdapter.fromJson(reader) ?: throw JsonErrors.unexpectedNull("level", "level", reader)
                4 -> history = arrayListOfClusterHistoryAdapter.fromJson(reader) ?: throw JsonErrors.unexpectedNull(
                        "history", "history", reader)
            }
        }
        reader.endObject()
        // Arguments are checked in the order written, so for input {} the error names id.
        return Cluster(
                id = id ?: throw JsonErrors.missingProperty("id", "id", reader),
                coordinate = coordinate ?: throw JsonErrors.missingProperty("coordinate", "coordinate",
                        reader),
                direction = direction ?: throw JsonErrors.missingProperty("direction", "direction",
                        reader),
                level = level ?: throw JsonErrors.missingProperty("level", "level", reader),
                history = history ?: throw JsonErrors.missingProperty("history", "history", reader)
        )
    }

    /**
     * Writes keys in the same order as options, with history nested as the last value.
     */
    override fun toJson(writer: JsonWriter, value_: Cluster?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        longAdapter.toJson(writer, value_.id)
        writer.name("coordinate")
        coordinateAdapter.toJson(writer, value_.coordinate)
        writer.name("direction")
        intAdapter.toJson(writer, value_.direction)
        writer.name("level")
        intAdapter.toJson(writer, value_.level)
        writer.name("history")
        arrayListOfClusterHistoryAdapter.toJson(writer, value_.history)
        writer.endObject()
    }
}
