/*
 * A loader error callback for warnings loads. Every exception it receives goes, together with the
 * stored warnings callback, to the controller companion's reportWarningsError.
 */
package app.widget.listeners;

import app.loader.BaseLoader;

public final class WarningsLoadFailureListener implements BaseLoader.ErrorCallback {
    public final de.weldaro.ixvilin.widgets.longtermforecast.LongtermForecastWidgetController.WarningsLoadedCallback callback;

    public WarningsLoadFailureListener(de.weldaro.ixvilin.widgets.longtermforecast.LongtermForecastWidgetController.WarningsLoadedCallback warningsLoadedCallback) {
        this.callback = warningsLoadedCallback;
    }

    @Override
    public final void onError(Exception exc) {
        de.weldaro.ixvilin.widgets.longtermforecast.LongtermForecastWidgetController.Companion.reportWarningsError(callback, exc);
    }
}
