/*
 * A loader success callback for station forecast loads. It hands the parsed result, the request it
 * came from, and the cache key, location and region id captured at construction to the controller
 * companion's reportStationResult.
 */
package app.widget.listeners;

import app.loader.BaseLoader;
import app.result.CacheHeaderJsonRequest;
import de.weldaro.ixvilin.model.StationOverviewModel;
import de.weldaro.ixvilin.shared.map.Ort;

public final class StationLoadSuccessListener implements BaseLoader.SuccessCallback {
    /**
     * These four values are fixed when the listener is built, so the result is reported against
     * the request that started it.
     */
    public final String cacheKey;
    public final de.weldaro.ixvilin.widgets.longtermforecast.LongtermForecastWidgetController.StationForecastLoadedCallback callback;
    public final Ort location;
    public final String regionId;

    public StationLoadSuccessListener(String cacheKey, de.weldaro.ixvilin.widgets.longtermforecast.LongtermForecastWidgetController.StationForecastLoadedCallback callback, Ort location, String regionId) {
        this.cacheKey = cacheKey;
        this.callback = callback;
        this.location = location;
        this.regionId = regionId;
    }

    @Override
    public final void onSuccess(Object result, Object originalResult) {
        // The result is cast to StationOverviewModel and the original result to
        // CacheHeaderJsonRequest. A loader delivering other types fails here with a
        // ClassCastException.
        de.weldaro.ixvilin.widgets.longtermforecast.LongtermForecastWidgetController.Companion.reportStationResult(cacheKey, callback, location, regionId, (StationOverviewModel) result, (CacheHeaderJsonRequest) originalResult);
    }
}
