/*
 * Holds one device's push registration: its token, device id, warning and group subscriptions, two
 * push flags, language and an optional pollen subscription, readable and writable as JSON and as a
 * Java-serialized object.
 */
package de.weldaro.ixvilin.shared.general

import com.squareup.moshi.JsonClass
import java.io.Serializable

@JsonClass(generateAdapter = true)
data class PushRegistration(
  val pushToken: String,
  val deviceId: String,
  val type: String,
  val subscription: ArrayList<WarningSubscription>,
  val pushGroups: ArrayList<PushGroupSubscription>,
  val pushVideos: Boolean,
  val pushPhaenoReminder: Boolean,
  val language: String,
  val pollenSubscription: PollenSubscription?
) : Serializable
