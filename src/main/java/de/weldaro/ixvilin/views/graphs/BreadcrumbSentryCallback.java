package de.weldaro.ixvilin.views.graphs;

import io.sentry.IScope;
import io.sentry.ScopeCallback;

/**
 * Sentry scope callback that sets the warning level through IxviLinGraphCallbacks.
 */
public final class BreadcrumbSentryCallback implements ScopeCallback {
    @Override
    public final void run(IScope sentryScope) {
        IxviLinGraphCallbacks.setSentryScopeWarningLevel(sentryScope);
    }
}
