/*
 * Scope callback for registration-failure captures; it lets PushManager set the Sentry scope to
 * warning level.
 */
package de.weldaro.ixvilin.net.push;

import io.sentry.IScope;
import io.sentry.ScopeCallback;

public final class SentryRegistrationWarningCallback implements ScopeCallback {
    @Override
    public final void run(IScope sentryScope) {
        PushManager.reportRegistrationWarning(sentryScope);
    }
}
