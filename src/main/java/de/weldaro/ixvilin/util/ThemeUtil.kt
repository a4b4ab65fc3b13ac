/*
 * Reads theme values: resolves a color attribute from the context's theme and tells whether the
 * current configuration is in night mode.
 */
package de.weldaro.ixvilin.util

import android.content.Context
import android.content.res.Configuration
import android.util.TypedValue

object ThemeUtil {
    @JvmStatic
    fun resolveColorAttr(context: Context, colorAttrId: Int): Int {
        val theme = context.theme
        val typedValue = TypedValue()
        // With resolveRefs set to true, an attribute that points at a color resource is followed
        // to its final value, and data then holds the color int.
        theme.resolveAttribute(colorAttrId, typedValue, true)
        return typedValue.data
    }

    @JvmStatic
    fun isDarkMode(context: Context): Boolean {
        val currentNightMode = context.resources.configuration.uiMode and
                Configuration.UI_MODE_NIGHT_MASK
        // Both UI_MODE_NIGHT_NO and UI_MODE_NIGHT_UNDEFINED give false.
        return currentNightMode == Configuration.UI_MODE_NIGHT_YES
    }
}
