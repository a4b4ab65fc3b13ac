package app.result;

import http.Response;
import app.loader.CachedFileLoader;

import http.Request;

/**
 * A {@link CachedFileLoader} without a result, using the cache headers of the S3 cache.
 */
public class VoidCacheHeaderRequest extends CachedFileLoader<Void> {
	public VoidCacheHeaderRequest(Request request) {
		super(request);
	}

	@Override
	protected Long getDefaultExpiry(Response response) {
		// Expiry comes from the same header parsing as the JSON loader, so both loaders age files
		// identically.
		return CacheHeaderJsonRequest.parseCacheExpiry(response);
	}

	@Override
	protected Long getDefaultRefresh(Response response) {
		// Refresh time uses the shared next-refresh parsing, including its backoff floor and
		// one-week cap.
		return CacheHeaderJsonRequest.parseNextRefresh(response);
	}
}
