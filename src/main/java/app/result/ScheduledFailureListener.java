/*
 * Forwards a loader failure to WeatherRequestScheduler.onRequestFailed, together with the request
 * and the two handlers captured at construction. The scheduler matches its pending task by the
 * identity of all three, so these must be the same instances given to schedule2.
 */
package app.result;

import app.loader.BaseLoader;
import app.loader.CachedFileLoader;
import app.loader.ImageTask;

public final class ScheduledFailureListener implements BaseLoader.ErrorCallback {
	public final CachedFileLoader request;
	public final ImageTask.ResultListener successHandler;
	public final ImageTask.ErrorListener errorHandler;

	public ScheduledFailureListener(CachedFileLoader request, ImageTask.ResultListener successHandler, ImageTask.ErrorListener errorHandler) {
		this.request = request;
		this.successHandler = successHandler;
		this.errorHandler = errorHandler;
	}

	@Override
	public final void onError(final Exception error) {
		// The scheduler passes every error on to errorHandler; after an HTTP error it retries.
		WeatherRequestScheduler.onRequestFailed(request, successHandler, errorHandler, error);
	}
}
