package de.weldaro.ixvilin.util

import android.content.Context
import de.weldaro.ixvilin.R

/** The danger levels 1 (very low) to 5 (very high) of the forest and grassland fire indices. */
object FilterOptions {

    @JvmStatic
    fun ids(): IntArray = intArrayOf(1, 2, 3, 4, 5)

    @JvmStatic
    fun names(context: Context?): Array<String> = requireNotNull(context).resources.getStringArray(R.array.fire_danger_levels)
}
