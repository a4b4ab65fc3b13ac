/*
 * Holds four optional integer values, a required list of points and an optional list of stations,
 * mapped to JSON by Moshi.
 */
package de.weldaro.ixvilin.shared.general

import com.squareup.moshi.JsonClass
import java.io.Serializable
import java.util.ArrayList

@JsonClass(generateAdapter = true)
data class PollenSubscription (
    val hasel: Int?,
    val erle: Int?,
    val birke: Int?,
    val graeser: Int?,
    val points: ArrayList<String>,
    val stations: ArrayList<String>?
) : Serializable
