/*
 * Sentry scope callback that passes the scope to IxviLinGraphCallbacks.setSentryWarningLevel when
 * run.
 */
package de.weldaro.ixvilin.views.graphs;

import io.sentry.IScope;
import io.sentry.ScopeCallback;

public final class ErrorSentryCallback implements ScopeCallback {
    @Override
    public final void run(IScope sentryScope) {
        IxviLinGraphCallbacks.setSentryWarningLevel(sentryScope);
    }
}
