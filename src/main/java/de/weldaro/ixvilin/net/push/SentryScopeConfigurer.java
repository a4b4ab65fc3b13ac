package de.weldaro.ixvilin.net.push;

import io.sentry.W_2;
import io.sentry.y1_2;

/**
 * Scope callback that sets the warning level for notification reports.
 */
public final class SentryScopeConfigurer implements y1_2 {
    @Override
    public final void a(W_2 sentryScope) {
        NotificationFactory.setSentryWarningLevel(sentryScope);
    }
}
