/*
 * Sentry scope callback that passes the scope to
 * AnimationLayerBaseCallback.applySentryWarningLevel each time it runs.
 */
package de.weldaro.ixvilin.animationen;

import io.sentry.IScope;
import io.sentry.ScopeCallback;

public final class SentryCallbackAdapter implements ScopeCallback {
    @Override
    public final void run(IScope sentryScope) {
        AnimationLayerBaseCallback.applySentryWarningLevel(sentryScope);
    }
}
