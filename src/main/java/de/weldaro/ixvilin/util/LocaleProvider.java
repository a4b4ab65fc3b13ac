/*
 * Builds a new Locale on each call from the language code in the locale string resource.
 */
package de.weldaro.ixvilin.util;

import android.content.Context;

import de.weldaro.ixvilin.R;

import java.util.Locale;

/**
 * Berechnet die Locale, konfiguriert durch Strings.xml
 *
 */
public class LocaleProvider {
    public static Locale getLocale(Context context) {
        return new Locale(context.getString(R.string.locale));
    }
}
