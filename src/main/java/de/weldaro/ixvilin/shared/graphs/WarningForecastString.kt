/*
 * Holds one forecast that Moshi and Java serialization can both handle: a start, a step size, and
 * integer lists keyed by string.
 */
package de.weldaro.ixvilin.shared.graphs

import com.squareup.moshi.JsonClass
import java.io.Serializable
import java.util.ArrayList
import java.util.HashMap

@JsonClass(generateAdapter = true)
data class WarningForecastString(
    val start: Long,
    val timeStep: Long,
    val data: HashMap<String, ArrayList<Int>>
) :
    Serializable
