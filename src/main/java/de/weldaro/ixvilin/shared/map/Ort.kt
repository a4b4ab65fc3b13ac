package de.weldaro.ixvilin.shared.map

import com.squareup.moshi.JsonClass
import java.io.Serializable

/**
 * Represents an Ort (city/village/municipality).
 */
@JsonClass(generateAdapter = true)
data class Ort(
	val ortId        : String,
	val name         : String,
	val landkreis    : String,
	val lat          : Float,
	val lon          : Float,
	val x            : Float,
	val y            : Float,
	val pushId       : String,
	val isInGermany  : Boolean,
): Serializable
