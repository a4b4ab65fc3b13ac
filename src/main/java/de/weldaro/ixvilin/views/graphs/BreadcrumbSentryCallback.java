package de.weldaro.ixvilin.views.graphs;

import io.sentry.W_2;
import io.sentry.y1_2;

/**
 * Sentry scope callback that sets the warning level through IxviLinGraphCallbacks.
 */
public final class BreadcrumbSentryCallback implements y1_2 {
    @Override // io.sentry.y1_2
    public final void a(W_2 sentryScope) {
        IxviLinGraphCallbacks.setSentryScopeWarningLevel(sentryScope);
    }
}
