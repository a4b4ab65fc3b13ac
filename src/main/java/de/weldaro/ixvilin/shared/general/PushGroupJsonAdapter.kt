/*
 * Reads and writes a PushGroup as a JSON object with three required keys: an integer "groupId", a
 * list "orte" of PushgroupOrt and a string "name". Three child adapters are fetched once from the
 * Moshi instance in init and handle each value, while this class only walks the object's keys.
 * fromJson collects values into nullable locals in whatever order the keys arrive and checks for
 * absent keys only after endObject. toJson writes the keys in a fixed order.
 */
package de.weldaro.ixvilin.shared.general

import java.util.Collections as EmptySets
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import de.weldaro.ixvilin.shared.map.PushgroupOrt
import com.squareup.moshi.internal.Util as JsonErrors

/**
 * moshi adapter class for PushGroup
 */
class PushGroupJsonAdapter(moshi: Moshi) : JsonAdapter<PushGroup>() {
    /**
     * selectName returns the position of a key in this list, so branches 0, 1 and 2 in fromJson
     * must match this order.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("groupId", "orte", "name")

    private val intAdapter: JsonAdapter<Int>

    private val arrayListOfPushgroupOrtAdapter:
            JsonAdapter<ArrayList<PushgroupOrt>>

    private val stringAdapter: JsonAdapter<String>

    init {
        this.intAdapter = moshi.adapter(
            Int::class.java, EmptySets.emptySet(), "groupId"
        )
        // ArrayList<PushgroupOrt> has to be built as a parameterized type because a Class object
        // alone cannot carry the element type.
        val type_arrayListOfPushgroupOrtAdapter =
            Types.newParameterizedType(
                ArrayList::class.java,
                PushgroupOrt::class.java
            )
        this.arrayListOfPushgroupOrtAdapter =
            moshi.adapter(
                type_arrayListOfPushgroupOrtAdapter,
                EmptySets.emptySet(),
                "orte"
            )
        this.stringAdapter =
            moshi.adapter(String::class.java, EmptySets.emptySet(), "name")
    }

    override fun toString(): String {
        return StringBuilder(31).append("GeneratedJsonAdapter(").append("PushGroup").append(')')
            .toString()
    }

    override fun fromJson(reader: JsonReader): PushGroup {
        var groupId: Int? = null
        var orte: ArrayList<PushgroupOrt>? = null
        var name: String? = null

        reader.beginObject()

        while (reader.hasNext()) {
            // Keys may come in any order, and a repeated key overwrites the value read earlier.
            // Unknown keys are consumed by skipName and skipValue so the reader stays on the next
            // name.
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    groupId = intAdapter.fromJson(reader)
                    if (groupId == null) {
                        throw JsonErrors.unexpectedNull(
                            "groupId", "groupId", reader
                        )
                    }
                }
                1 -> {
                    orte = arrayListOfPushgroupOrtAdapter.fromJson(reader)
                    if (orte == null) {
                        throw JsonErrors.unexpectedNull(
                            "orte", "orte", reader
                        )
                    }
                }
                2 -> {
                    name = stringAdapter.fromJson(reader)
                    if (name == null) {
                        throw JsonErrors.unexpectedNull(
                            "name", "name", reader
                        )
                    }
                }
            }
        }

        reader.endObject()

        // A value still null here means its key never appeared, which throws a missing-property
        // error; for example {"groupId":1,"name":"a"} fails on "orte".
        return PushGroup(
            groupId ?: throw JsonErrors.missingProperty(
                "groupId", "groupId", reader
            ),
            orte ?: throw JsonErrors.missingProperty(
                "orte", "orte", reader
            ),
            name ?: throw JsonErrors.missingProperty(
                "name", "name", reader
            )
        )
    }

    override fun toJson(writer: JsonWriter, value_: PushGroup?) {
        // A null PushGroup is refused; callers writing nullable values need the adapter wrapped by
        // nullSafe.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("groupId")
        intAdapter.toJson(writer, value_.groupId)
        writer.name("orte")
        arrayListOfPushgroupOrtAdapter.toJson(writer, value_.orte)
        writer.name("name")
        stringAdapter.toJson(writer, value_.name)
        writer.endObject()
    }
}
