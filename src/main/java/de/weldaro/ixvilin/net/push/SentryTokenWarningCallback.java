/*
 * Scope callback for token-fetch failure captures; PushManager sets the scope to warning level.
 */
package de.weldaro.ixvilin.net.push;

import io.sentry.IScope;
import io.sentry.ScopeCallback;

public final class SentryTokenWarningCallback implements ScopeCallback {
    @Override
    public final void run(IScope sentryScope) {
        PushManager.reportTokenWarning(sentryScope);
    }
}
