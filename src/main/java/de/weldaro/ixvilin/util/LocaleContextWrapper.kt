/*
 * Builds a context whose resources resolve for a given locale: a new Configuration carrying that
 * locale is applied through createConfigurationContext, and the result is wrapped.
 */
package de.weldaro.ixvilin.util

import android.content.Context
import android.content.ContextWrapper
import android.content.res.Configuration
import java.util.Locale

internal class LocaleContextWrapper(base: Context) : ContextWrapper(base) {
    companion object {
        fun wrap(context: Context, newLocale: Locale): ContextWrapper {
            val config = Configuration()
            config.setLocale(newLocale)
            return LocaleContextWrapper(context.createConfigurationContext(config)!!)
        }
    }
}
