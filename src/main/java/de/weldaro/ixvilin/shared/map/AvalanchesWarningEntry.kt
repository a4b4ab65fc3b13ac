/*
 * Serializable warning entry: levelOben, levelUnten, hangRichtungen and warnId are required, while
 * every icon, icon text and grenze field may be null; @JsonClass makes Moshi supply its adapter.
 */
package de.weldaro.ixvilin.shared.map

import com.squareup.moshi.JsonClass
import java.io.Serializable

@JsonClass(generateAdapter = true)
data class AvalanchesWarningEntry(
    val levelOben: Int,
    val levelUnten: Int,
    val iconUnten1: Int?,
    val iconUnten2: Int?,
    val iconOben1: Int?,
    val iconOben2: Int?,
    val iconOben1Text: String?,
    val iconOben2Text: String?,
    val iconUnten1Text: String?,
    val iconUnten2Text: String?,
    val grenzeOben: String?,
    val grenzeUnten: String?,
    val hangRichtungen: ArrayList<Int>,
    val warnId: String
) : Serializable
