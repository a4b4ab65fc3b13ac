package de.weldaro.ixvilin.shared.map

import com.squareup.moshi.JsonClass
import java.io.Serializable

/**
 * A tide gauge on the tides map with its astronomical high/low water calculations.
 */
@JsonClass(generateAdapter = true)
data class TidenMapEntry(
    val pegelId: String,
    val lat: Double,
    val lon: Double,
    val name: String,
    val astroHwNwBerechnung: ArrayList<AstroTidenBerechnung>
) : Serializable
