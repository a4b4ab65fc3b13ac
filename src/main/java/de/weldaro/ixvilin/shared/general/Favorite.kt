/*
 * Holds a numeric id, an Ort, a weatherstation id and name, and pollen and notification flags;
 * Moshi-mapped and Java-serializable.
 */
package de.weldaro.ixvilin.shared.general

import com.squareup.moshi.JsonClass
import de.weldaro.ixvilin.shared.map.Ort
import java.io.Serializable

@JsonClass(generateAdapter = true)
data class Favorite(
    val id: Int,
    val ort: Ort,
    val weatherstationId: String,
    val weatherstationName: String,
    val wantsPollen: Boolean,
    val notificationsEnabled: Boolean,
) : Serializable
