/*
 * Moshi-mapped, Java-serializable record of two integer lists, one long and three ints.
 */
package de.weldaro.ixvilin.shared.map

import com.squareup.moshi.JsonClass
import java.io.Serializable

@JsonClass(generateAdapter = true)
data class WarnregionTriangulation(
	val v: ArrayList<Int>,
	val i: ArrayList<Int>,
	val r: Long,
	val l: Int,
	val cX: Int,
	val cY: Int
) : Serializable
