/*
 * Serializable record with a push id, a name, a subtitle and a type.
 */
package de.weldaro.ixvilin.shared.map

import com.squareup.moshi.JsonClass
import java.io.Serializable

@JsonClass(generateAdapter = true)
data class PushgroupOrt(
  val pushId: String,
  val name: String,
  val subtitle: String,
  val type: PushgroupOrtType
) : Serializable
