/*
 * Maps rank identifier strings to ranks, each with a drawable icon. fromIdentifier matches the
 * identifier exactly and falls back to NONE, whose icon id is 0, for any string that matches no
 * entry.
 */
package de.weldaro.ixvilin.controller.userreport.history

import androidx.annotation.DrawableRes

import de.weldaro.ixvilin.R

@Suppress("EnumEntryName")
enum class CrowdsourcingHistoryRank(val identifier: String, @DrawableRes val iconId: Int) {
    NONE("NONE", 0), LEVEL_1("LEVEL_1", R.drawable.rank_bakery_flat), LEVEL_2("LEVEL_2", R.drawable.rank_cake_flat), LEVEL_3("LEVEL_3", R.drawable.rank_baker_flat);

    companion object {
        fun fromIdentifier(identifier: String): CrowdsourcingHistoryRank = CrowdsourcingHistoryRank.values().firstOrNull { it.identifier == identifier } ?: NONE
    }
}
