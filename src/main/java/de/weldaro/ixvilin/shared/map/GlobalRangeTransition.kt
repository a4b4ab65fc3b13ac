/*
 * Serializable transition between two GlobalRange values with a Double progress and a generated
 * adapter.
 */
package de.weldaro.ixvilin.shared.map

import com.squareup.moshi.JsonClass
import java.io.Serializable

@JsonClass(generateAdapter = true)
data class GlobalRangeTransition(
    val fromRange: GlobalRange,
    val toRange: GlobalRange,
    val progress: Double
) : Serializable
