/*
 * Serializable value holding an id, a level, a list of doubles and a list of ints.
 */
package de.weldaro.ixvilin.shared.map

import com.squareup.moshi.JsonClass
import java.io.Serializable

@JsonClass(generateAdapter = true)
data class Gebiet(
    val id: Long,

    val level: Int,

    val polygon: ArrayList<Double>,

    val triangles: ArrayList<Int>
) : Serializable
