/*
 * Serializable record of one past coordinate and level of a cluster.
 */
package de.weldaro.ixvilin.shared.map

import com.squareup.moshi.JsonClass
import java.io.Serializable

@JsonClass(generateAdapter = true)
data class ClusterHistory(val coordinate: Coordinate, val level: Int) : Serializable
