/*
 * Reads and writes a PushRegistration as a JSON object with nine keys. fromJson collects each
 * recognized key into a local nullable, skips unknown keys, and then builds the object. Eight of
 * the fields must be present and non-null; only pollenSubscription may be absent or null. toJson
 * writes every key in the same fixed order through shared adapters. Each list is read and written
 * by an adapter Moshi resolves for ArrayList of the element type.
 */
package de.weldaro.ixvilin.shared.general

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util as JsonErrors

class PushRegistrationJsonAdapter(
  moshi: Moshi
) : JsonAdapter<PushRegistration>() {
  /**
   * The when branches in fromJson use each name's index here, from 0 for pushToken to 8 for
   * pollenSubscription. Adding or reordering names requires renumbering those branches.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("pushToken", "deviceId", "type",
      "subscription", "pushGroups", "pushVideos", "pushPhaenoReminder", "language",
      "pollenSubscription")

  /**
   * This single String adapter is reused for pushToken, deviceId, type and language.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
      emptySet(), "pushToken")

  private val arrayListOfWarningSubscriptionAdapter: JsonAdapter<ArrayList<WarningSubscription>> =
      moshi.adapter<ArrayList<WarningSubscription>>(Types.newParameterizedType(ArrayList::class.java,
      WarningSubscription::class.java), emptySet(), "subscription")

  private val arrayListOfPushGroupSubscriptionAdapter:
      JsonAdapter<ArrayList<PushGroupSubscription>> =
      moshi.adapter<ArrayList<PushGroupSubscription>>(Types.newParameterizedType(ArrayList::class.java,
      PushGroupSubscription::class.java), emptySet(), "pushGroups")

  /**
   * Shared by pushVideos and pushPhaenoReminder.
   */
  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter<Boolean>(Boolean::class.java,
      emptySet(), "pushVideos")

  /**
   * This is the only adapter declared with a nullable type, which matches pollenSubscription being
   * the only optional field.
   */
  private val nullablePollenSubscriptionAdapter: JsonAdapter<PollenSubscription?> =
      moshi.adapter<PollenSubscription?>(PollenSubscription::class.java, emptySet(),
      "pollenSubscription")

  public override fun toString(): String = buildString(38) {
      append("GeneratedJsonAdapter(").append("PushRegistration").append(')') }

  public override fun fromJson(reader: JsonReader): PushRegistration {
    var pushToken: String? = null
    var deviceId: String? = null
    var type: String? = null
    var subscription: ArrayList<WarningSubscription>? = null
    var pushGroups: ArrayList<PushGroupSubscription>? = null
    var pushVideos: Boolean? = null
    var pushPhaenoReminder: Boolean? = null
    var language: String? = null
    var pollenSubscription: PollenSubscription? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // If a key repeats, its last value wins. Any key not in options, including one that differs
      // only in letter case, lands in the -1 branch and is dropped.
      when (reader.selectName(options)) {
        0 -> pushToken = stringAdapter.fromJson(reader) ?: throw JsonErrors.unexpectedNull("pushToken",
            "pushToken", reader)
        1 -> deviceId = stringAdapter.fromJson(reader) ?: throw JsonErrors.unexpectedNull("deviceId",
            "deviceId", reader)
        2 -> type = stringAdapter.fromJson(reader) ?: throw JsonErrors.unexpectedNull("type", "type", reader)
        // An empty JSON array is accepted and gives an empty list. Only null or a missing key
        // fails.
        3 -> subscription = arrayListOfWarningSubscriptionAdapter.fromJson(reader) ?:
            throw JsonErrors.unexpectedNull("subscription", "subscription", reader)
        4 -> pushGroups = arrayListOfPushGroupSubscriptionAdapter.fromJson(reader) ?:
            throw JsonErrors.unexpectedNull("pushGroups", "pushGroups", reader)
        5 -> pushVideos = booleanAdapter.fromJson(reader) ?: throw JsonErrors.unexpectedNull("pushVideos",
            "pushVideos", reader)
        6 -> pushPhaenoReminder = booleanAdapter.fromJson(reader) ?:
            throw JsonErrors.unexpectedNull("pushPhaenoReminder", "pushPhaenoReminder", reader)
        7 -> language = stringAdapter.fromJson(reader) ?: throw JsonErrors.unexpectedNull("language", "language",
            reader)
        // No null check is made here, so an explicit JSON null and a missing key both leave
        // pollenSubscription null.
        8 -> pollenSubscription = nullablePollenSubscriptionAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Missing required keys are checked in argument order, so a payload lacking both deviceId and
    // language reports deviceId.
    return PushRegistration(
        pushToken = pushToken ?: throw JsonErrors.missingProperty("pushToken", "pushToken", reader),
        deviceId = deviceId ?: throw JsonErrors.missingProperty("deviceId", "deviceId", reader),
        type = type ?: throw JsonErrors.missingProperty("type", "type", reader),
        subscription = subscription ?: throw JsonErrors.missingProperty("subscription", "subscription", reader),
        pushGroups = pushGroups ?: throw JsonErrors.missingProperty("pushGroups", "pushGroups", reader),
        pushVideos = pushVideos ?: throw JsonErrors.missingProperty("pushVideos", "pushVideos", reader),
        pushPhaenoReminder = pushPhaenoReminder ?: throw JsonErrors.missingProperty("pushPhaenoReminder",
            "pushPhaenoReminder", reader),
        language = language ?: throw JsonErrors.missingProperty("language", "language", reader),
        pollenSubscription = pollenSubscription
    )
  }

  public override fun toJson(writer: JsonWriter, value_: PushRegistration?): Unit {
    // Only a null top-level value is refused. A null pollenSubscription inside a value is handed
    // to its adapter below.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("pushToken")
    stringAdapter.toJson(writer, value_.pushToken)
    writer.name("deviceId")
    stringAdapter.toJson(writer, value_.deviceId)
    writer.name("type")
    stringAdapter.toJson(writer, value_.type)
    writer.name("subscription")
    arrayListOfWarningSubscriptionAdapter.toJson(writer, value_.subscription)
    writer.name("pushGroups")
    arrayListOfPushGroupSubscriptionAdapter.toJson(writer, value_.pushGroups)
    writer.name("pushVideos")
    booleanAdapter.toJson(writer, value_.pushVideos)
    writer.name("pushPhaenoReminder")
    booleanAdapter.toJson(writer, value_.pushPhaenoReminder)
    writer.name("language")
    stringAdapter.toJson(writer, value_.language)
    writer.name("pollenSubscription")
    nullablePollenSubscriptionAdapter.toJson(writer, value_.pollenSubscription)
    writer.endObject()
  }
}
