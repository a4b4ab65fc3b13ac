/*
 * Scope callback that passes the Sentry scope to ImagePickerFragment.applyWarningLevel.
 */
package de.weldaro.ixvilin.base;

import io.sentry.IScope;
import io.sentry.ScopeCallback;

public final class SentryScopeCallback implements ScopeCallback {
    @Override
    public final void run(IScope scope) {
        ImagePickerFragment.applyWarningLevel(scope);
    }
}
