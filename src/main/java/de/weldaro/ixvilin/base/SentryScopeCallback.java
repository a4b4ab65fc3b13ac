package de.weldaro.ixvilin.base;

import io.sentry.W_2;
import io.sentry.y1_2;

/**
 * Scope callback passing the Sentry scope to the static warning-level setter.
 */
public final class SentryScopeCallback implements y1_2 {
    @Override
    public final void a(W_2 scope) {
        ImagePickerFragment.applyWarningLevel(scope);
    }
}
