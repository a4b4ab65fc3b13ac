/*
 * Widget color scheme choice. DARK and LIGHT are fixed, while SYSTEM asks ThemeUtil with the given
 * context on every call.
 */
package de.weldaro.ixvilin.widgets.common.model

import android.content.Context

import androidx.annotation.Keep

import de.weldaro.ixvilin.util.ThemeUtil

@Keep
enum class ColorScheme {
    DARK,
    LIGHT,
    SYSTEM;

    fun isDarkmode(context: Context): Boolean =
        when (this) {
            DARK -> true
            LIGHT -> false
            SYSTEM -> ThemeUtil.isDarkMode(context)
        }
}
