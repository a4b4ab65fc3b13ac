package de.weldaro.ixvilin.animationen;

import io.sentry.W_2;
import io.sentry.y1_2;

/**
 * Sentry scope callback that applies the warning level to the scope it receives.
 */
public final class SentryCallbackAdapter implements y1_2 {
    @Override
    public final void a(W_2 sentryScope) {
        AnimationLayerBaseCallback.applySentryWarningLevel(sentryScope);
    }
}
