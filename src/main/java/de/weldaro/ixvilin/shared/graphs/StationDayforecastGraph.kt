/*
 * Serializable series of Int icon values with a Long start and time step.
 */
package de.weldaro.ixvilin.shared.graphs

import com.squareup.moshi.JsonClass
import java.io.Serializable

@JsonClass(generateAdapter = true)
data class StationDayforecastGraph(
	val start: Long,
	val timeStep: Long,
	val icon: ArrayList<Int>
) : Serializable
