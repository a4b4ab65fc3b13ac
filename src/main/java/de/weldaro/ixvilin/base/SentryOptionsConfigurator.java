/*
 * Sentry options callback that casts the options to SentryAndroidOptions, throwing
 * ClassCastException for any other type, then delegates to DwdApplication.configureSentry.
 */
package de.weldaro.ixvilin.base;

import io.sentry.SentryOptions;
import io.sentry.Sentry;
import io.sentry.android.core.SentryAndroidOptions;

public final class SentryOptionsConfigurator implements Sentry.OptionsConfiguration {
    @Override
    public final void configure(SentryOptions sentryOptions) {
        DwdApplication.configureSentry((SentryAndroidOptions) sentryOptions);
    }
}
