/*
 * Maps four ordered pollen load levels to a title string, a push notification string and a color
 * resource. The companion lookups turn a stored ordinal or name back into a level and fall back to
 * LOW on bad input.
 */
package de.weldaro.ixvilin.gpspush.pollen

import androidx.annotation.ColorRes
import de.weldaro.ixvilin.R

enum class PollenLoadSeverity(
    val titleRes: Int,
    val notificationRes: Int,
    @ColorRes val color: Int
) {
    LOW(
        R.string.pollenLoadLow,
        R.string.pushPollenNormal,
        R.color.pollenLoadLow
    ),

    MEDIUM(
        R.string.pollenLoadMedium,
        R.string.pushPollenYellow,
        R.color.pollenLoadMedium
    ),

    HIGH(
        R.string.pollenLoadHigh,
        R.string.pushPollenRed,
        R.color.pollenLoadHigh
    ),

    VERY_HIGH(
        R.string.pollenLoadVeryHigh,
        R.string.pushPollenPurple,
        R.color.pollenLoadVeryHigh
    );

    companion object {
        /**
         * Relies on declaration order, so reordering entries changes results: 2 gives HIGH, while
         * 4 or -1 gives LOW.
         */
        fun safeGetByOrdinal(ordinal: Int): PollenLoadSeverity {
            return if (ordinal >= 0 && ordinal < values().size) {
                values()[ordinal]
            } else {
                LOW
            }
        }

        fun safeValueOf(value: String?): PollenLoadSeverity {
            // Exact, case-sensitive name match, so null or "high" yields LOW.
            return values().find { severity -> severity.name == value } ?: LOW
        }
    }
}
