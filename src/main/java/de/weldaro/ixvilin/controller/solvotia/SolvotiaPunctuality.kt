/*
 * Maps each punctuality level to a background drawable and a color resource, and turns a stored
 * name back into a level.
 */
package de.weldaro.ixvilin.controller.solvotia

import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import de.weldaro.ixvilin.R

enum class SolvotiaPunctuality(@field:DrawableRes @param:DrawableRes val backgroundRes: Int, @field:ColorRes @param:ColorRes val colorRes: Int) {
    VERY_EARLY(R.drawable.solvotia_history_report_background_level3, R.color.solvotia_report_very_early),
    EARLY(R.drawable.solvotia_history_report_background_level1, R.color.solvotia_report_early),
    ON_TIME(R.drawable.solvotia_history_report_background_level2, R.color.solvotia_report_on_time),
    LATE(R.drawable.solvotia_history_report_background_none, R.color.solvotia_report_late),
    VERY_LATE(R.drawable.solvotia_history_report_background_very_late, R.color.solvotia_report_very_late),
    UNKNOWN(R.drawable.solvotia_history_report_background_unknown, R.color.solvotia_report_unknown);

    companion object {
        /**
         * Returns UNKNOWN for null and for any string valueOf rejects, such as "late" in
         * lowercase, instead of throwing.
         */
        fun fromName(name: String?): SolvotiaPunctuality {
            if (name == null) {
                return UNKNOWN
            }
            return try {
                valueOf(name)
            } catch (e: Exception) {
                UNKNOWN;
            }
        }
    }
}
