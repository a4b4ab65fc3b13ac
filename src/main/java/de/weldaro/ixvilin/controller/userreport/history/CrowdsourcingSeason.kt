/*
 * Maps season identifier strings to seasons, each with a drawable and a label string resource.
 */
package de.weldaro.ixvilin.controller.userreport.history

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

import de.weldaro.ixvilin.R

@Suppress("EnumEntryName")
enum class CrowdsourcingSeason(val identifier: String, @DrawableRes val drawableId: Int, @StringRes val labelId: Int) {
    /**
     * AUTUMN is matched by the identifier "FALL", not by its own name.
     */
    SPRING("SPRING", R.drawable.season_spring_flat_dark, R.string.crowdsourcing_season_spring), SUMMER("SUMMER", R.drawable.season_summer_flat_dark, R.string.crowdsourcing_season_summer), AUTUMN("FALL", R.drawable.season_autumn_flat_dark, R.string.crowdsourcing_season_autumn), WINTER("WINTER", R.drawable.season_winter_flat_dark, R.string.crowdsourcing_season_winter);

    companion object {
        /**
         * The match is exact and case-sensitive. Any identifier matching no entry, "AUTUMN" among
         * them, yields SPRING rather than an error.
         */
        fun fromIdentifier(identifier: String): CrowdsourcingSeason = CrowdsourcingSeason.values().firstOrNull { it.identifier == identifier } ?: SPRING
    }
}
