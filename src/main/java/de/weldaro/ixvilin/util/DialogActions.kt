package de.weldaro.ixvilin.util

import android.content.Context
import androidx.appcompat.app.AppCompatDelegate
import de.weldaro.ixvilin.db.AppTheme
import de.weldaro.ixvilin.db.StorageManager

/**
 * The widget configuration screens are opened by the launcher, not through the app's start, so
 * each applies the app theme chosen in the display settings itself before building its views.
 */
object DialogActions {

    /**
     * Sets the default night mode from the stored theme, the same mapping the display settings
     * apply when the theme is chosen.
     */
    @JvmStatic
    fun applyTheme(context: Context) {
        val mode = when (StorageManager.getInstance(context).appTheme) {
            AppTheme.LIGHT -> AppCompatDelegate.MODE_NIGHT_NO
            AppTheme.DARK -> AppCompatDelegate.MODE_NIGHT_YES
            AppTheme.SYSTEM -> AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM
        }
        AppCompatDelegate.setDefaultNightMode(mode)
    }
}
