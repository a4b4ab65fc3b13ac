/*
 * Immutable, Java-serializable StrassenwetterData: a name, a kondition and three Float
 * temperatures, marked for a Moshi adapter.
 */
package de.weldaro.ixvilin.shared.map

import com.squareup.moshi.JsonClass
import java.io.Serializable

@JsonClass(generateAdapter = true)
data class StrassenwetterData(
    val name: String,
    val kondition: StrassenwetterKondition,
    val airTemperature: Float,
    val roadSurfaceTemperature: Float,
    val dewPointTemperature: Float
) : Serializable
