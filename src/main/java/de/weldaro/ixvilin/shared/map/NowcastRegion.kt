/*
 * Region record for Moshi JSON: every scalar may be null, while the polygon and triangles lists
 * are required; it is also Java-Serializable.
 */
package de.weldaro.ixvilin.shared.map

import com.squareup.moshi.JsonClass
import java.io.Serializable
import java.util.ArrayList

@JsonClass(generateAdapter = true)
data class NowcastRegion(
    val regionName: String?,
    val id: Int?,
    val iconLat: Double?,
    val iconLon: Double?,
    val altitudeStart: Int?,
    val altitudeEnd: Int?,
    val polygon: ArrayList<Double>,
    val triangles: ArrayList<Int>,
) : Serializable
