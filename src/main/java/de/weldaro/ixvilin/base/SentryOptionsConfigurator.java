package de.weldaro.ixvilin.base;

import io.sentry.SentryOptions;
import io.sentry.W1_2;
import io.sentry.android.core.SentryAndroidOptions;

/**
 * Sentry options hook that delegates all configuration to the application.
 */
public final class SentryOptionsConfigurator implements W1_2.a_2 {
    @Override
    public final void a(SentryOptions sentryOptions) {
        DwdApplication.configureSentry((SentryAndroidOptions) sentryOptions);
    }
}
