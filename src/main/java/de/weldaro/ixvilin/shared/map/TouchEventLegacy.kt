/*
 * Pairs a touch action with the list of pointer locations it involves.
 */
package de.weldaro.ixvilin.shared.map

import com.squareup.moshi.JsonClass
import java.io.Serializable

@JsonClass(
generateAdapter = true,
)
data class TouchEventLegacy(
val pointer: ArrayList<TouchLocationLegacy>, 
    val action:TouchActionLegacy
):Serializable
