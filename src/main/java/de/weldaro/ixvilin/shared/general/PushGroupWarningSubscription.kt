/*
 * Holds one warning subscription: an integer warning type and level, plus the flag withVorabInfo.
 */
package de.weldaro.ixvilin.shared.general

import com.squareup.moshi.JsonClass
import java.io.Serializable

@JsonClass(generateAdapter = true)
data class PushGroupWarningSubscription(
    val warnType: Int,
    val warnLevel: Int,
    val withVorabInfo: Boolean,
) : Serializable
