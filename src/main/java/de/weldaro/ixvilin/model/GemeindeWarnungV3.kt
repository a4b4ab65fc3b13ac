/*
 * Describes one warning as a data class and converts it into the map package's WarningEntry.
 */
package de.weldaro.ixvilin.model

import de.weldaro.ixvilin.shared.map.Link
import de.weldaro.ixvilin.shared.map.WarningEntry

import java.util.ArrayList

data class GemeindeWarnungV3(
        val warnId: String,
        val type: Int,
        val level: Int,
        val start: Long,
        val end: Long,
        val urls: ArrayList<Link>,
        val isVorabinfo: Boolean,
        val bn: Boolean,
        val headLine: String?,
        val instruction: String?,
        val instructionHtml: String?,
        val event: String?,
        val descriptionText: String?,
        val altitudeStart: Int?,
        val altitudeEnd: Int?) {

    /**
     * Arguments are positional: an empty string sits between descriptionText and instruction, null
     * and -1 follow end, and isVorabinfo and bn are not carried over.
     */
    fun toWarningEntry() = WarningEntry(type, level, headLine, event, descriptionText, "", instruction, instructionHtml, altitudeStart, altitudeEnd, start, end, null, -1, warnId, urls)
}
