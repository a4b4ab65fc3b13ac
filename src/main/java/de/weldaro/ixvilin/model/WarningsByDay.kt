/*
 * Holds lists of WarningInfo keyed by string, defaulting to an empty map.
 */
package de.weldaro.ixvilin.model

import com.squareup.moshi.JsonClass
import java.util.HashMap

@JsonClass(generateAdapter = true)
data class WarningsByDay(
  val warnings: HashMap<String, List<WarningInfo>> = HashMap()
)
