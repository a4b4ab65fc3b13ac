/*
 * Converts a GpsPushRegistration to and from a JSON object using value adapters taken from the
 * Moshi instance given to the constructor. When reading, keys may come in any order: each name is
 * matched against options by index, its value goes into a nullable local, and the object is built
 * only after the JSON object closes. All seven keys are required and none may be null, and unknown
 * keys are skipped. When writing, all seven keys are emitted in a fixed order.
 */
package de.weldaro.ixvilin.shared.general

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull

class GpsPushRegistrationJsonAdapter(moshi: Moshi) : JsonAdapter<GpsPushRegistration>() {
    /**
     * The position of each name here is the index returned by selectName, so this order must stay
     * in step with the branches in fromJson, or values would land in the wrong fields.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "pushToken",
        "deviceId",
        "type",
        "quadrantId",
        "subscription",
        "language",
        "pollen"
    )

    /**
     * One String adapter serves all five string fields. The last argument only names a field for
     * Moshi's error reporting.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "pushToken")

    /**
     * The element type is built with Types.newParameterizedType so Moshi can see
     * WarningSubscription at runtime despite generic erasure.
     */
    private val arrayListOfWarningSubscriptionAdapter: JsonAdapter<ArrayList<WarningSubscription>> =
        moshi.adapter(
            Types.newParameterizedType(
                ArrayList::class.java,
                WarningSubscription::class.java
            ),
            emptySet(),
            "subscription"
        )

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(), "pollen")

    override fun toString(): String = "GeneratedJsonAdapter(${"GpsPushRegistration"})"

    override fun fromJson(reader: JsonReader): GpsPushRegistration {
        var pushToken: String? = null
        var deviceId: String? = null
        var type: String? = null
        var quadrantId: String? = null
        var subscription: ArrayList<WarningSubscription>? = null
        var language: String? = null
        var pollen: Boolean? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns the index of the matching option, or -1 for a name not in the
            // list. A key repeated in the input simply overwrites the earlier value.
            when (reader.selectName(options)) {
                // An explicit JSON null fails here with unexpectedNull, which is a different error
                // from a key that is absent altogether.
                0 -> pushToken = stringAdapter.fromJson(reader) ?: throw unexpectedNull("pushToken", "pushToken", reader)

                1 -> deviceId = stringAdapter.fromJson(reader) ?: throw unexpectedNull("deviceId", "deviceId", reader)

                2 -> type = stringAdapter.fromJson(reader) ?: throw unexpectedNull("type", "type", reader)

                3 -> quadrantId = stringAdapter.fromJson(reader) ?: throw unexpectedNull("quadrantId", "quadrantId", reader)

                4 -> subscription = arrayListOfWarningSubscriptionAdapter.fromJson(reader) ?: throw unexpectedNull("subscription", "subscription", reader)

                5 -> language = stringAdapter.fromJson(reader) ?: throw unexpectedNull("language", "language", reader)

                6 -> pollen = booleanAdapter.fromJson(reader) ?: throw unexpectedNull("pollen", "pollen", reader)

                -1 -> {
                    // Both the unknown name and its whole value, including any nested object or
                    // array, must be consumed so the reader stays aligned on the next key.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Any key that never appeared is still null here and raises missingProperty. For example,
        // a payload without "pollen" fails even when the other six keys are valid.
        return GpsPushRegistration(
                pushToken ?: throw missingProperty("pushToken", "pushToken", reader),
                deviceId ?: throw missingProperty("deviceId", "deviceId", reader),
                type ?: throw missingProperty("type", "type", reader),
                quadrantId ?: throw missingProperty("quadrantId", "quadrantId", reader),
                subscription ?: throw missingProperty("subscription", "subscription", reader),
                language ?: throw missingProperty("language", "language", reader),
                pollen ?: throw missingProperty("pollen", "pollen", reader)
            )
    }

    override fun toJson(writer: JsonWriter, value_: GpsPushRegistration?) {
        if (value_ == null) {
            // Null is rejected instead of being written as JSON null. Callers that need null
            // support must use the nullSafe() wrapper.
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("pushToken")
        stringAdapter.toJson(writer, value_.pushToken)
        writer.name("deviceId")
        stringAdapter.toJson(writer, value_.deviceId)
        writer.name("type")
        stringAdapter.toJson(writer, value_.type)
        writer.name("quadrantId")
        stringAdapter.toJson(writer, value_.quadrantId)
        writer.name("subscription")
        arrayListOfWarningSubscriptionAdapter.toJson(writer, value_.subscription)
        writer.name("language")
        stringAdapter.toJson(writer, value_.language)
        writer.name("pollen")
        booleanAdapter.toJson(writer, value_.pollen)
        writer.endObject()
    }
}
