package de.weldaro.ixvilin.net.push;

import io.sentry.W_2;
import io.sentry.y1_2;

/**
 * Marks a failed token fetch as a warning.
 */
public final class SentryTokenWarningCallback implements y1_2 {
    @Override
    public final void a(W_2 sentryScope) {
        PushManager.reportTokenWarning(sentryScope);
    }
}
