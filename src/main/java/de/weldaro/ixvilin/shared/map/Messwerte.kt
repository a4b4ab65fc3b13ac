/*
 * Serializable record pairing a String-keyed map of StationMesswerte with a Long time.
 */
package de.weldaro.ixvilin.shared.map

import com.squareup.moshi.JsonClass
import java.io.Serializable
import java.util.HashMap

@JsonClass(generateAdapter = true)
data class Messwerte(
    val data: HashMap<String, StationMesswerte>,
    val time: Long
) : Serializable
