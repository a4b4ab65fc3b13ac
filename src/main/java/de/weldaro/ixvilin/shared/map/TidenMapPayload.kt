/*
 * Pairs a Long time value with the list of tide map entries.
 */
package de.weldaro.ixvilin.shared.map

import com.squareup.moshi.JsonClass
import java.io.Serializable

@JsonClass(
generateAdapter = true,
)
data class TidenMapPayload(
val time: Long,
    val pegel: ArrayList<TidenMapEntry>
):Serializable
