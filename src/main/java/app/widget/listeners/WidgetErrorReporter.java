/*
 * A Sentry scope callback whose run passes the given scope straight to the controller's static
 * configureWarningScope.
 */
package app.widget.listeners;

import io.sentry.IScope;
import io.sentry.ScopeCallback;

public final class WidgetErrorReporter implements ScopeCallback {
    @Override
    public final void run(IScope sentryScope) {
        de.weldaro.ixvilin.widgets.longtermforecast.LongtermForecastWidgetController.configureWarningScope(sentryScope);
    }
}
