package app.widget.listeners;

import io.sentry.W_2;
import io.sentry.y1_2;

/**
 * Lets the controller set up the Sentry scope for warnings.
 */
public final class WidgetErrorReporter implements y1_2 {
    @Override
    public final void a(W_2 sentryScope) {
        de.weldaro.ixvilin.widgets.longtermforecast.LongtermForecastWidgetController.configureWarningScope(sentryScope);
    }
}
