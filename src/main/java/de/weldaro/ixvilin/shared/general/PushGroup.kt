/*
 * Holds an integer group id, a name and a list of PushgroupOrt entries, all required, mappable by
 * Moshi.
 */
package de.weldaro.ixvilin.shared.general

import com.squareup.moshi.JsonClass
import de.weldaro.ixvilin.shared.map.PushgroupOrt
import java.io.Serializable
import java.util.ArrayList

@JsonClass(generateAdapter = true)
data class PushGroup (
    val groupId: Int,
    val orte: ArrayList<PushgroupOrt>,
    val name: String
) : Serializable
