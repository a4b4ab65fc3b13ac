package de.weldaro.ixvilin.views.graphs;

import io.sentry.W_2;
import io.sentry.y1_2;

/**
 * Sentry scope callback used for error reports; it also sets the warning level.
 */
public final class ErrorSentryCallback implements y1_2 {
    @Override
    public final void a(W_2 sentryScope) {
        IxviLinGraphCallbacks.setSentryWarningLevel(sentryScope);
    }
}
