package app.result;

import http.Response;
import app.loader.ImageRequest;

import http.Request;

/**
 * An {@link ImageRequest} using the {@code x-amz-meta-cache} and {@code x-amz-meta-next-refresh} headers
 * of the S3 cache.
 *
 */
public class CacheHeaderRequest extends ImageRequest {
	public CacheHeaderRequest(Request request) {
		super(request);
	}

	@Override
	protected Long getDefaultExpiry(Response response) {
		// Reuses the JSON loader's expiry parsing so images and data expire by the same S3 header
		// rules.
		return CacheHeaderJsonRequest.parseCacheExpiry(response);
	}

	@Override
	protected Long getDefaultRefresh(Response response) {
		// Reuses the JSON loader's refresh parsing, so images never refresh sooner than the
		// backoff.
		return CacheHeaderJsonRequest.parseNextRefresh(response);
	}
}
