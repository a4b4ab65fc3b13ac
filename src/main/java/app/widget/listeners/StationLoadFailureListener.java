/*
 * A loader error callback for station forecast loads. Every exception it receives goes, together
 * with the stored station callback, to the controller companion's reportStationError.
 */
package app.widget.listeners;

import app.loader.BaseLoader;

public final class StationLoadFailureListener implements BaseLoader.ErrorCallback {
    public final de.weldaro.ixvilin.widgets.longtermforecast.LongtermForecastWidgetController.StationForecastLoadedCallback callback;

    public StationLoadFailureListener(de.weldaro.ixvilin.widgets.longtermforecast.LongtermForecastWidgetController.StationForecastLoadedCallback stationForecastLoadedCallback) {
        this.callback = stationForecastLoadedCallback;
    }

    @Override
    public final void onError(Exception exc) {
        de.weldaro.ixvilin.widgets.longtermforecast.LongtermForecastWidgetController.Companion.reportStationError(callback, exc);
    }
}
