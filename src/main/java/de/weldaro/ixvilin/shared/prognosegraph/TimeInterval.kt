package de.weldaro.ixvilin.shared.prognosegraph

import com.squareup.moshi.JsonClass
import java.io.Serializable

/**
 * A time interval from start to end, in milliseconds since the epoch.
 */
@JsonClass(generateAdapter = true)
data class TimeInterval(
    val start: Long,
    val end: Long
) : Serializable
