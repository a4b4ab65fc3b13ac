package de.weldaro.ixvilin.util

import android.content.res.Resources
import android.graphics.drawable.Drawable
import de.weldaro.ixvilin.R

/**
 * Icons by number: the weather icon of a forecast or measurement, the avalanche danger level (40 +
 * its number) and the avalanche problem of an avalanche warning.
 */
object WeatherIconResolver {

    /** The icon of an avalanche danger level; levels without a warning get none (0). */
    @JvmStatic
    fun getIconResId(level: Int, resources: Resources): Int =
        if (level > 40) R.drawable.ic_lawinen else 0

    /** The icon of an avalanche problem (1 new snow, 2 wind slab, …). */
    @JvmStatic
    fun getAltIconResId(iconId: Int, resources: Resources): Int =
        if (iconId == 2) R.drawable.ic_windslabicon else R.drawable.ic_lawinen

    /** The weather icon of the number, null when there is none. */
    @JvmStatic
    fun getDrawable(icon: Int?, resources: Resources): Drawable? =
        icon?.let { WarningIconResolver.getIconDrawableByIndex(it, resources) }
}
