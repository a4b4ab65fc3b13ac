package de.weldaro.ixvilin.util

import android.content.Context
import java.util.Locale

/**
 * The locale the date texts of a view are written in: the app's language, not the device's.
 */
object TimeFormat {

    @JvmStatic
    fun fromContext(context: Context): Locale = LocaleProvider.getLocale(context)
}
