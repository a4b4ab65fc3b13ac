package de.weldaro.ixvilin.util

import android.content.Context
import de.weldaro.ixvilin.R

/**
 * Names of the avalanche danger levels. The feed codes a level as 40 + its number (41 = low …
 * 45 = very high); 40 and below mean no danger level.
 */
object LevelText {

    @JvmStatic
    fun getWarningTypeName(level: Int, context: Context): String {
        val names = context.resources.getStringArray(R.array.avalanche_danger_levels)
        val index = level - 41
        return if (index in names.indices) names[index] else ""
    }
}
