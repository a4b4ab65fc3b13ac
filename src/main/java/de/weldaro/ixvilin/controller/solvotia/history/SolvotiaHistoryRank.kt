/*
 * Ranks with string identifiers matching their names and badge drawables; NONE carries 0 instead.
 */
package de.weldaro.ixvilin.controller.solvotia.history

import de.weldaro.ixvilin.R

enum class SolvotiaHistoryRank(val identifier: String, val iconId: Int) {
    NONE("NONE", 0),
    LEVEL_1("LEVEL_1", R.drawable.history_badge_level_1),
    LEVEL_2("LEVEL_2", R.drawable.history_badge_level_2),
    LEVEL_3("LEVEL_3", R.drawable.history_badge_level_3);

    companion object
}
