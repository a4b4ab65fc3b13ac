/*
 * Holds a push token, device id, type, quadrant id, a list of WarningSubscription, language and
 * pollen flag; Moshi-mapped, Java-serializable.
 */
package de.weldaro.ixvilin.shared.general

import com.squareup.moshi.JsonClass
import java.io.Serializable

@JsonClass(generateAdapter = true)
data class GpsPushRegistration(
    val pushToken: String,
    val deviceId: String,
    val type: String,
    val quadrantId: String,
    val subscription: ArrayList<WarningSubscription>,
    val language: String,
    val pollen: Boolean,
) : Serializable
