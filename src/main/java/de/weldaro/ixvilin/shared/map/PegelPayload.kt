/*
 * Serializable holder for a time, a list of PegelEntry records and three string-keyed lookup
 * tables.
 */
package de.weldaro.ixvilin.shared.map

import com.squareup.moshi.JsonClass
import java.io.Serializable

@JsonClass(generateAdapter = true)
data class PegelPayload(
  val time: Long,
  val pegel: ArrayList<PegelEntry>,
  val texts: HashMap<String, String>,
  val titles: HashMap<String, String>,
  val urls: HashMap<String, Link>
) : Serializable
