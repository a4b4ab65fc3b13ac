package de.weldaro.ixvilin.net.push;

import io.sentry.W_2;
import io.sentry.y1_2;

/**
 * Marks a failed backend registration as a warning.
 */
public final class SentryRegistrationWarningCallback implements y1_2 {
    @Override
    public final void a(W_2 sentryScope) {
        PushManager.reportRegistrationWarning(sentryScope);
    }
}
