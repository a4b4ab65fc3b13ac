/*
 * Pairs each pollen kind with its map animation, icon and title.
 */
package de.weldaro.ixvilin.pollen

import de.weldaro.ixvilin.R
import de.weldaro.ixvilin.shared.map.AnimationType

/**
 * All three values are fixed per constant; iconRes and titleRes hold Android resource IDs from R.
 */
enum class PollenType(val animationType: AnimationType, val iconRes: Int, val titleRes: Int) {

    HASEL(AnimationType.POLLEN_HASEL, R.drawable.ic_hazelnut, R.string.pollen_type_hazelnut),
    ERLE(AnimationType.POLLEN_ERLE, R.drawable.ic_eggs, R.string.pollen_type_alder),
    BIRKE(AnimationType.POLLEN_BIRKE, R.drawable.ic_deciduous_tree, R.string.pollen_type_birch),
    GRAESER(AnimationType.POLLEN_GRAESER, R.drawable.ic_grass, R.string.pollen_type_grass),
    /**
     * MAX maps to POLLEN_MAX in the same way as the other constants.
     */
    MAX(AnimationType.POLLEN_MAX, R.drawable.ic_pollen_type_max, R.string.pollen_type_max)

}
