/*
 * Holds one Float value paired with a Float time, for Moshi JSON and Java serialization.
 */
package de.weldaro.ixvilin.shared.graphs

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class TimeData(
    val value: Float,
    val time: Float
) : java.io.Serializable
