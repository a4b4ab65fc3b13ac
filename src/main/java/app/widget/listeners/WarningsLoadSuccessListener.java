/*
 * A loader success callback for warnings loads. It forwards the cache key fixed at construction,
 * the stored callback, the parsed result and its originating request to the controller companion's
 * reportWarningsResult.
 */
package app.widget.listeners;

import app.loader.BaseLoader;
import app.result.CacheHeaderJsonRequest;
import de.weldaro.ixvilin.model.WarningsHomescreen;

public final class WarningsLoadSuccessListener implements BaseLoader.SuccessCallback {
    public final String cacheKey;
    public final de.weldaro.ixvilin.widgets.longtermforecast.LongtermForecastWidgetController.WarningsLoadedCallback callback;

    public WarningsLoadSuccessListener(String cacheKey, de.weldaro.ixvilin.widgets.longtermforecast.LongtermForecastWidgetController.WarningsLoadedCallback callback) {
        this.cacheKey = cacheKey;
        this.callback = callback;
    }

    @Override
    public final void onSuccess(Object result, Object originalResult) {
        // The casts to WarningsHomescreen and CacheHeaderJsonRequest throw ClassCastException if
        // the loader delivers other types.
        de.weldaro.ixvilin.widgets.longtermforecast.LongtermForecastWidgetController.Companion.reportWarningsResult(cacheKey, callback, (WarningsHomescreen) result, (CacheHeaderJsonRequest) originalResult);
    }
}
