/*
 * Top-level nowcast payload: a time value, the warning list, and an optional string-keyed map of
 * WarningEntry lists.
 */
package de.weldaro.ixvilin.shared.map

import com.squareup.moshi.JsonClass
import java.io.Serializable

@JsonClass(generateAdapter = true)
data class NowcastWarnings(
        val time: Long,
        val warnings: ArrayList<NowcastWarning>,
        val binnenSee: HashMap<String, ArrayList<WarningEntry>>?) : Serializable
