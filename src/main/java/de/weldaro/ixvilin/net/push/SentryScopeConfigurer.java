/*
 * Scope callback that passes the Sentry scope to NotificationFactory.setSentryWarningLevel.
 */
package de.weldaro.ixvilin.net.push;

import io.sentry.IScope;
import io.sentry.ScopeCallback;

public final class SentryScopeConfigurer implements ScopeCallback {
    @Override
    public final void run(IScope sentryScope) {
        NotificationFactory.setSentryWarningLevel(sentryScope);
    }
}
