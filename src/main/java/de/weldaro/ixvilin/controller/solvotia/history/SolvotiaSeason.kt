/*
 * Maps season identifiers to drawable and label resources, with lookup by identifier.
 */
package de.weldaro.ixvilin.controller.solvotia.history

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import de.weldaro.ixvilin.R

enum class SolvotiaSeason(val identifier: String, @field:DrawableRes @param:DrawableRes val drawableId: Int, @field:StringRes @param:StringRes val labelId: Int) {
    SPRING("SPRING", R.drawable.history_season_spring, R.string.summary_season_spring),
    SUMMER("SUMMER", R.drawable.history_season_summer, R.string.summary_season_summer),
    /**
     * The identifier is "FALL", not the constant name, so fromIdentifier("AUTUMN") falls back to
     * SPRING.
     */
    AUTUMN("FALL", R.drawable.history_season_autumn, R.string.summary_season_autumn),
    WINTER("WINTER", R.drawable.history_season_winter, R.string.summary_season_winter);

    companion object {
        /**
         * Scans the entries in declaration order and returns the first exact, case-sensitive
         * match. Any identifier that matches no entry returns SPRING rather than null.
         */
        fun fromIdentifier(identifier: String): SolvotiaSeason {
            var result: SolvotiaSeason? = null
            for (candidate in entries) {
                if (candidate.identifier == identifier) {
                    result = candidate
                    break
                }
            }
            if (result == null) {
                result = SPRING
            }
            return result
        }
    }
}
