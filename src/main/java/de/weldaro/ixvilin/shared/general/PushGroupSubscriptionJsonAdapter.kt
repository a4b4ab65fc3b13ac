/*
 * Maps a PushGroupSubscription to and from a JSON object with seven required keys. Five child
 * adapters come from the Moshi instance once in init, and the integer-list adapter serves all
 * three id lists. fromJson matches each key to its index in options, parses it with the matching
 * adapter into a nullable local and rejects a JSON null at once. After endObject it rejects any
 * key that never appeared, then calls the constructor by position. toJson writes all seven keys in
 * the fixed order of options.
 */
package de.weldaro.ixvilin.shared.general

import java.util.Collections as EmptySets
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util as JsonErrors

/**
 * moshi adapter class for PushGroupSubscription
 */
class PushGroupSubscriptionJsonAdapter(moshi: Moshi) : JsonAdapter<PushGroupSubscription>() {
    /**
     * The index of each name here is the branch number in fromJson, so inserting or reordering
     * names requires renumbering those branches.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of(
            "groupId",
            "name",
            "subscription",
            "bundeslandIds",
            "regierungsbezirkIds",
            "landkreisIds",
            "gemeinden"
        )

    private val intAdapter: JsonAdapter<Int>

    private val stringAdapter: JsonAdapter<String>

    private val arrayListOfPushGroupWarningSubscriptionAdapter:
            JsonAdapter<ArrayList<PushGroupWarningSubscription>>

    private val arrayListOfIntAdapter:
            JsonAdapter<ArrayList<Int>>

    private val arrayListOfPushGroupGemeindeAdapter:
            JsonAdapter<ArrayList<PushGroupGemeinde>>

    init {
        this.intAdapter = moshi.adapter(
            Int::class.java, EmptySets.emptySet(), "groupId"
        )
        this.stringAdapter =
            moshi.adapter(String::class.java, EmptySets.emptySet(), "name")
        val type_arrayListOfPushGroupWarningSubscriptionAdapter =
            Types.newParameterizedType(
                ArrayList::class.java,
                PushGroupWarningSubscription::class.java
            )
        this.arrayListOfPushGroupWarningSubscriptionAdapter =
            moshi.adapter(
                type_arrayListOfPushGroupWarningSubscriptionAdapter,
                EmptySets.emptySet(),
                "subscription"
            )
        // Int::class.javaObjectType gives the boxed Integer class, because a type argument of
        // ArrayList cannot be the primitive int that Int::class.java would give.
        val type_arrayListOfIntAdapter =
            Types.newParameterizedType(
                ArrayList::class.java,
                Int::class.javaObjectType
            )
        // The "bundeslandIds" label is the field name handed to the lookup, yet the same adapter
        // also parses regierungsbezirkIds and landkreisIds.
        this.arrayListOfIntAdapter =
            moshi.adapter(
                type_arrayListOfIntAdapter,
                EmptySets.emptySet(),
                "bundeslandIds"
            )
        val type_arrayListOfPushGroupGemeindeAdapter =
            Types.newParameterizedType(
                ArrayList::class.java,
                PushGroupGemeinde::class.java
            )
        this.arrayListOfPushGroupGemeindeAdapter =
            moshi.adapter(
                type_arrayListOfPushGroupGemeindeAdapter,
                EmptySets.emptySet(),
                "gemeinden"
            )
    }

    override fun toString(): String {
        // Capacity 43 equals 21 characters of prefix, 21 of "PushGroupSubscription" and one
        // parenthesis.
        return StringBuilder(43).append("GeneratedJsonAdapter(")
            .append("PushGroupSubscription").append(')').toString()
    }

    override fun fromJson(reader: JsonReader): PushGroupSubscription {
        var groupId: Int? = null
        var name: String? = null
        var subscription: ArrayList<PushGroupWarningSubscription>? = null
        var bundeslandIds: ArrayList<Int>? = null
        var regierungsbezirkIds: ArrayList<Int>? = null
        var landkreisIds: ArrayList<Int>? = null
        var gemeinden: ArrayList<PushGroupGemeinde>? = null

        // beginObject fails unless the next token is an object, so a JSON array or scalar here is
        // rejected before any field is read.
        reader.beginObject()

        while (reader.hasNext()) {
            // A key seen twice keeps its last value, since each branch simply reassigns the local.
            // Any key not in options is skipped together with its value, whatever its type.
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
                    name = stringAdapter.fromJson(reader)
                    if (name == null) {
                        throw JsonErrors.unexpectedNull(
                            "name", "name", reader
                        )
                    }
                }
                2 -> {
                    subscription = arrayListOfPushGroupWarningSubscriptionAdapter.fromJson(reader)
                    if (subscription == null) {
                        throw JsonErrors.unexpectedNull(
                            "subscription", "subscription", reader
                        )
                    }
                }
                3 -> {
                    // A JSON null for the whole list fails here; null elements inside the list are
                    // left to the list adapter.
                    bundeslandIds = arrayListOfIntAdapter.fromJson(reader)
                    if (bundeslandIds == null) {
                        throw JsonErrors.unexpectedNull(
                            "bundeslandIds", "bundeslandIds", reader
                        )
                    }
                }
                4 -> {
                    regierungsbezirkIds = arrayListOfIntAdapter.fromJson(reader)
                    if (regierungsbezirkIds == null) {
                        throw JsonErrors.unexpectedNull(
                            "regierungsbezirkIds",
                            "regierungsbezirkIds", reader
                        )
                    }
                }
                5 -> {
                    landkreisIds = arrayListOfIntAdapter.fromJson(reader)
                    if (landkreisIds == null) {
                        throw JsonErrors.unexpectedNull(
                            "landkreisIds", "landkreisIds", reader
                        )
                    }
                }
                6 -> {
                    gemeinden =
                        arrayListOfPushGroupGemeindeAdapter.fromJson(reader)
                    if (gemeinden == null) {
                        throw JsonErrors.unexpectedNull(
                            "gemeinden", "gemeinden", reader
                        )
                    }
                }
            }
        }

        reader.endObject()

        // Arguments are passed by position, so their order must match the constructor of
        // PushGroupSubscription. The three ArrayList<Int> fields share a type, so a swap among
        // them would still compile and mix up the ids. For example, a body lacking "gemeinden"
        // reaches this point and throws a missing-property error naming "gemeinden".
        return PushGroupSubscription(
            groupId ?: throw JsonErrors.missingProperty(
                "groupId", "groupId", reader
            ),
            name ?: throw JsonErrors.missingProperty(
                "name", "name", reader
            ),
            subscription ?: throw JsonErrors.missingProperty(
                "subscription", "subscription", reader
            ),
            bundeslandIds ?: throw JsonErrors.missingProperty(
                "bundeslandIds", "bundeslandIds", reader
            ),
            regierungsbezirkIds ?: throw JsonErrors.missingProperty(
                "regierungsbezirkIds", "regierungsbezirkIds", reader
            ),
            landkreisIds ?: throw JsonErrors.missingProperty(
                "landkreisIds", "landkreisIds", reader
            ),
            gemeinden ?: throw JsonErrors.missingProperty(
                "gemeinden", "gemeinden", reader
            )
        )
    }

    override fun toJson(writer: JsonWriter, value_: PushGroupSubscription?) {
        // Writing a null subscription throws a NullPointerException instead of emitting JSON null;
        // wrapping this adapter with nullSafe handles that case before this method is reached.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("groupId")
        intAdapter.toJson(writer, value_.groupId)
        writer.name("name")
        stringAdapter.toJson(writer, value_.name)
        writer.name("subscription")
        arrayListOfPushGroupWarningSubscriptionAdapter.toJson(
            writer,
            value_.subscription
        )
        // The three id lists are written with one adapter, each under its own key, in the same
        // order they appear in options.
        writer.name("bundeslandIds")
        arrayListOfIntAdapter.toJson(writer, value_.bundeslandIds)
        writer.name("regierungsbezirkIds")
        arrayListOfIntAdapter.toJson(writer, value_.regierungsbezirkIds)
        writer.name("landkreisIds")
        arrayListOfIntAdapter.toJson(writer, value_.landkreisIds)
        writer.name("gemeinden")
        arrayListOfPushGroupGemeindeAdapter.toJson(writer, value_.gemeinden)
        writer.endObject()
    }
}
