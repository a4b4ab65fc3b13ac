/*
 * Forwards a loaded result to WeatherRequestScheduler.onRequestLoaded, casting the callback's
 * request to CachedFileLoader. The scheduler finds its task by these exact handler instances, so
 * they must be the ones registered with schedule2.
 */
package app.result;

import app.loader.BaseLoader;
import app.loader.CachedFileLoader;
import app.loader.ImageTask;

public final class ScheduledSuccessListener implements BaseLoader.SuccessCallback {
	public final ImageTask.ResultListener successHandler;
	public final ImageTask.ErrorListener errorHandler;

	public ScheduledSuccessListener(ImageTask.ResultListener successHandler, ImageTask.ErrorListener errorHandler) {
		this.successHandler = successHandler;
		this.errorHandler = errorHandler;
	}

	@Override
	public final void onSuccess(final Object result, final Object request) {
		WeatherRequestScheduler.onRequestLoaded(successHandler, errorHandler, result, (CachedFileLoader) request);
	}
}
