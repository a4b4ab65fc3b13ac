/*
 * Holds two Long values and a map from Int keys to Int lists; Serializable and JSON-mapped.
 */
package de.weldaro.ixvilin.shared.graphs

import com.squareup.moshi.JsonClass
import java.io.Serializable
import java.util.ArrayList
import java.util.HashMap

@JsonClass(generateAdapter = true)
data class WarningForecastInt(
  val start: Long,
  val timeStep: Long,
  val data: HashMap<Int, ArrayList<Int>>,
) : Serializable
