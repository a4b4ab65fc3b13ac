package app.widget.listeners;

import app.loader.BaseLoader;
import app.result.CacheHeaderJsonRequest;
import de.weldaro.ixvilin.model.WarningsHomescreen;

/**
 * Keeps the cache key and callback for forwarding together with the loaded warnings.
 */
public final class WarningsLoadSuccessListener implements BaseLoader.SuccessCallback {
    public final String cacheKey;
    public final de.weldaro.ixvilin.widgets.longtermforecast.LongtermForecastWidgetController.WarningsLoadedCallback callback;

    public WarningsLoadSuccessListener(String str, de.weldaro.ixvilin.widgets.longtermforecast.LongtermForecastWidgetController.WarningsLoadedCallback warningsLoadedCallback) {
        this.cacheKey = str;
        this.callback = warningsLoadedCallback;
    }

    @Override
    public final void onSuccess(Object obj, Object obj2) {
        // The loader must supply a WarningsHomescreen and a CacheHeaderJsonRequest here, or the
        // casts throw ClassCastException.
        de.weldaro.ixvilin.widgets.longtermforecast.LongtermForecastWidgetController.Companion.reportWarningsResult(cacheKey, callback, (WarningsHomescreen) obj, (CacheHeaderJsonRequest) obj2);
    }
}
