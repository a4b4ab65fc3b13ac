/*
 * Pairs a time value with an optional GlobalRangeTransition, serializable by Java and Moshi.
 */
package de.weldaro.ixvilin.shared.map

import com.squareup.moshi.JsonClass
import java.io.Serializable

@JsonClass(generateAdapter = true)
data class AnimationRangeTime(
  val time: Long,
  val rangeTransition: GlobalRangeTransition?
) : Serializable
