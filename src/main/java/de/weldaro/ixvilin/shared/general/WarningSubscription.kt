/*
 * Immutable, serializable record of one warning subscription: type and level, a name, coordinates
 * and optional point and region identifiers.
 */
package de.weldaro.ixvilin.shared.general

import com.squareup.moshi.JsonClass
import java.io.Serializable

@JsonClass(generateAdapter = true)
data class WarningSubscription(
        val warnType: Int,
        val warnLevel: Int,
        val name: String,
        val withVorabInfo: Boolean,
        val point: String?,
        val lat: Float,
        val lon: Float,
        val warnRegionId: String?) : Serializable
